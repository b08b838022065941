package com.caltetor.prj.eip_service;

import com.caltetor.prj.log4j.XLogger;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Stand-in for the EIP platform's services: the log, the context of the current request and the
 * system registry's language list (eip-languages.properties beside the stubs).
 */
public class EIPService {
	private static final ContextService icontext_Service = new ContextService();
	private static final SysRegistryService iregistry_Service = new SysRegistryService();

	private EIPService() {
	}

	public static Logger getLogService() {
		return XLogger.getLogger();
	}

	public static ContextService getContextService() {
		return icontext_Service;
	}

	public static SysRegistryService getSysRegistryService() {
		return iregistry_Service;
	}

	/**
	 * The locale and tenant number of the current request, held per thread and set by the caller.
	 * The locale is null while unset.
	 */
	public static class ContextService {
		private final ThreadLocal<Locale> itl_Locale = new ThreadLocal<Locale>();
		private final ThreadLocal<String> itl_TenantNo = new ThreadLocal<String>();

		public Locale getLocale() {
			return itl_Locale.get();
		}

		public void setLocale(Locale alocale_Locale) {
			itl_Locale.set(alocale_Locale);
		}

		public String getTenantNo() {
			return itl_TenantNo.get();
		}

		public void setTenantNo(String as_TenantNo) {
			itl_TenantNo.set(as_TenantNo);
		}
	}

	/**
	 * The platform's language list, read once from the languages entry of
	 * eip-languages.properties, e.g. zh,en,ja.
	 */
	public static class SysRegistryService {
		private final List<String> ilist_Languages;

		private SysRegistryService() {
			Properties lprops_P = new Properties();
			try (InputStream lis_In = EIPService.class.getResourceAsStream("/eip-languages.properties")) {
				lprops_P.load(lis_In);
			} catch (Exception e) {
				System.out.println(getClass().getName() + ": eip-languages.properties not read: " + e.getMessage());
			}
			ilist_Languages = Arrays.asList(lprops_P.getProperty("languages", "").trim().split("\\s*,\\s*"));
		}

		/**
		 * Returns the 1-based position of the code in the language list, 0 when absent.
		 */
		public int getLanguageIndex(String as_LanguageCode) {
			return ilist_Languages.indexOf(as_LanguageCode) + 1;
		}
	}
}
