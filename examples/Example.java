/*
 * Runs three library features on fixed input and prints each result. An expression with an if()
 * call is evaluated after its salary variable is bound. A number is spelled as a Chinese currency
 * amount. An XObject subclass is written to XML and read back into a fresh instance.
 */
import com.caltetor.util.Currency;
import com.caltetor.util.Expression;
import com.caltetor.util.XObject;

/**
 * Calls a few of the library's jobs on input of its own and prints the results.
 */
public class Example {
	public static class Employee extends XObject {
		public Employee() {
			addProperty("name", "VARCHAR");
			addProperty("salary", "DECIMAL");
		}
	}

	public static void main(String[] args) throws Exception {
		Expression lexpr_E = new Expression("if(salary > 5000, \"high\", \"normal\") + \" pay\"");
		lexpr_E.evaluateVariable("salary", 6200.5);
		System.out.println("Expression: " + lexpr_E.getExpression() + " => " + lexpr_E.evaluate());

		System.out.println("Currency: 100010.05 => " + Currency.getChineseCurrency(100010.05));

		Employee lemp_E = new Employee();
		lemp_E.setProperty("name", "Li Ming");
		// The salary goes in as text with a thousands separator and is read back with
		// getPropertyDouble.
		lemp_E.setProperty("salary", "6,200.50");
		String ls_XML = lemp_E.toXMLString();
		System.out.println("Record as XML:\n" + ls_XML);

		Employee lemp_Back = new Employee();
		lemp_Back.initFromXMLString(ls_XML);
		System.out.println("Record from XML: name=" + lemp_Back.getProperty("name") + ", salary="
				+ lemp_Back.getPropertyDouble("salary"));
	}
}
