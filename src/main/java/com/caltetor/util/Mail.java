package com.caltetor.util;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送邮件
 */
public class Mail
{
  /**
   * The common port used by SMTP.
   */
  public static final int COMMON_SMTP_PORT = 25;

  // 发件人、收件人、抄送邮件地址，多人用逗号隔开
  private String is_MailFrom;
  private String is_MailTo;
  private String is_MailCC;

  // 发信邮件服务器
  private String is_MailHost;
  // 邮件主题
  private String is_Subject;
  // 邮件内容
  private String is_MailContent;
  // 服务器的服务端口，默认用25
  private int ii_MailPort = COMMON_SMTP_PORT;

  // Account to be used to validate
  private String is_Login = "";
  // Password to be used to validate
  private String is_Password;

  /**
   * Sends two sample messages, one without and one with SMTP authentication, to the host in the
   * system property mail.smtp.host when it is set.
   */
  public static void main(String[] args)
  {
    String ls_MailHost = System.getProperty("mail.smtp.host", "203.0.113.10");
    Mail lmail_M = new Mail("receiver@mail.example", "测试Mail.java1", "测试内容...", "sender@mail.example", ls_MailHost, Mail.COMMON_SMTP_PORT);
    lmail_M.send();

    lmail_M = new Mail("receiver@mail.example", "测试Mail.java1", "测试内容...", "sender@mail.example", ls_MailHost, Mail.COMMON_SMTP_PORT);
    lmail_M.setLogin("sender");
    lmail_M.setPassword("<PASSWORD>");
    lmail_M.send();
  }

  /**
   * 构造方法。
   */
  public Mail()
  {
  }

  /**
   * 构造方法。
   *
   * @param as_MailTo:接收到的信箱地址
   * @param as_Subject:邮件主题
   * @param as_MailContent:邮件内容
   * @param as_MailFrom:发送信箱的地址
   * @param as_MailHost:发送所使用的邮件服务器
   * @param ai_Port:邮件服务器的服务端口
   */
  public Mail(String as_MailTo, String as_Subject, String as_MailContent, String as_MailFrom, String as_MailHost, int ai_Port)
  {
    this.is_MailTo = as_MailTo;
    this.is_Subject = as_Subject;
    this.is_MailContent = as_MailContent;
    this.is_MailFrom = as_MailFrom;
    this.is_MailHost = as_MailHost;
    this.ii_MailPort = ai_Port;
  }

  /**
   * 构造方法。
   *
   * @param as_MailTo:接收到的信箱地址。
   * @param as_MailCC:抄送(Carbon copy)接收到的信箱地址。
   * @param as_Subject:邮件主题
   * @param as_MailContent:邮件内容
   * @param as_MailFrom:发送信箱的地址
   * @param as_MailHost:发送所使用的邮件服务器
   * @param ai_Port:邮件服务器的服务端口。
   */
  public Mail(String as_MailTo, String as_MailCC, String as_Subject, String as_MailContent, String as_MailFrom, String as_MailHost, int ai_Port)
  {
    this.is_MailTo = as_MailTo;
    this.is_MailCC = as_MailCC;
    this.is_Subject = as_Subject;
    this.is_MailContent = as_MailContent;
    this.is_MailFrom = as_MailFrom;
    this.is_MailHost = as_MailHost;
    this.ii_MailPort = ai_Port;
  }

  /**
   * 设置邮件接收地址
   *
   * @param as_MailTo String:
   */
  public void setMailTo(String as_MailTo)
  {
    this.is_MailTo = as_MailTo;
  }

  /**
   * 设置抄送邮件的地址
   *
   * @param as_MailCC String:
   */
  public void setMailCC(String as_MailCC)
  {
    this.is_MailCC = as_MailCC;
  }

  /**
   * 设置邮件主题
   *
   * @param as_Subject String:
   */
  public void setSubject(String as_Subject)
  {
    this.is_Subject = as_Subject;
  }

  /**
   * 设置邮件内容
   *
   * @param as_MailContent String
   */
  public void setMailContent(String as_MailContent)
  {
    this.is_MailContent = as_MailContent;
  }

  /**
   * 设置发件人地址。
   *
   * @param as_MailFrom String
   */
  public void setMailFrom(String as_MailFrom)
  {
    this.is_MailFrom = as_MailFrom;
  }

  /**
   * 设置用来发送邮件的邮件服务器
   *
   * @param as_MailHost String
   */
  public void setMailHost(String as_MailHost)
  {
    this.is_MailHost = as_MailHost;
  }

  /**
   * 设置发送邮件的服务端口
   *
   * @param ai_MailPort int
   */
  public void setMailPort(int ai_MailPort)
  {
    this.ii_MailPort = ai_MailPort;
  }

  /**
   * Set the login name used for SMTP authentication
   * @param as_Login
   */
  public void setLogin(String as_Login)
  {
    this.is_Login = CommonUtil.trim(as_Login);
  }

  /**
   * Retrieve the login name used for SMTP authentication
   * @return String
   */
  public String getLogin()
  {
    return this.is_Login;
  }

  /**
   * Set the password used for SMTP authentication
   * @param as_Password
   */
  public void setPassword(String as_Password)
  {
    this.is_Password = CommonUtil.trim(as_Password);
  }

  /**
   * Retrieve the password used for SMTP authentication
   * @return String
   */
  public String getPassword()
  {
    return this.is_Password;
  }

  /**
   * 发送邮件
   * @return 成功返回1，失败返回-1
   */
  public int send()
  {
    String ls_Mailer = "new";

    try
    {
      // These are the JVM-wide system properties, so values set here stay for later sends and for
      // other code. A null host keeps whatever mail.smtp.host was set before.
      Properties lprops_SysProps = System.getProperties();

      if (this.is_MailHost != null)
      {
        lprops_SysProps.put("mail.smtp.host", is_MailHost);
      }

      lprops_SysProps.put("mail.smtp.port", Integer.toString(this.ii_MailPort));

      Session lsess_S;

      // Authentication is turned on only when a non-empty login was set. is_Login starts as "", so
      // the default is no authentication.
      if (this.getLogin().length() > 0)
      {
        lprops_SysProps.put("mail.smtp.auth", "true");

        // getInstance builds a fresh session per send, so each send uses its own authenticator.
        lsess_S = Session.getInstance(lprops_SysProps, new Authenticator()
        {
          // Reads login and password at authentication time, so setter calls made before send()
          // take effect.
          public PasswordAuthentication getPasswordAuthentication()
          {
            return new PasswordAuthentication(
                Mail.this.getLogin(), Mail.this.getPassword());
          }
        });

      }
      else
      {
        lprops_SysProps.put("mail.smtp.auth", "false");
        lsess_S = Session.getInstance(lprops_SysProps, null);
      }

      Message lmsg_M = new MimeMessage(lsess_S);

      // With no sender set, setFrom() takes the session's default local address.
      if (is_MailFrom != null)
        lmsg_M.setFrom(new InternetAddress(is_MailFrom));
      else
        lmsg_M.setFrom();

      // Parses a comma-separated list non-strictly. A parse error reaches the catch, and send()
      // returns -1.
      lmsg_M.setRecipients(Message.RecipientType.TO, InternetAddress.parse(is_MailTo, false));

      // CC is added only when it is non-blank.
      if (CommonUtil.trim(is_MailCC).length() > 0)
      {
        lmsg_M.setRecipients(Message.RecipientType.CC, InternetAddress.parse(is_MailCC, false));
      }

      lmsg_M.setSubject(is_Subject);
      collect(lmsg_M);
      lmsg_M.setHeader("X-Mailer", ls_Mailer);

      lmsg_M.setSentDate(new Date());

      Transport.send(lmsg_M);

      return 1;
    }
    catch (Exception e)
    {
      // All failures, including address and transport errors, are printed and reported as -1.
      System.out.println(this.getClass().getName() + ".send(): failed when sending to :" + is_MailTo + ", error message:" + e.getMessage());

      return -1;
    }
  }

  private void collect(Message amsg_M) throws MessagingException, IOException
  {
    StringBuffer lstrbf_S = new StringBuffer();

    lstrbf_S.append("<HTML>\n");
    lstrbf_S.append("<HEAD>\n");
    lstrbf_S.append("<TITLE>\n");
    lstrbf_S.append("</TITLE>\n");
    // The charset here and the one in the DataHandler content type below must stay the same.
    lstrbf_S.append("<meta http-equiv=Content-Type "
                    + "content=text/html; "
                    + "charset=GBK>\n");
    lstrbf_S.append("</HEAD>\n");
    lstrbf_S.append("<BODY topmargin=0 leftmargin=0 >\n");
    // Content is inserted as HTML without escaping, so it must already be valid markup. A null
    // content becomes the text "null".
    lstrbf_S.append(this.is_MailContent + "\n");
    lstrbf_S.append("</BODY>\n");
    lstrbf_S.append("</HTML>\n");

    // 邮件本身的编码方式和解码时的编码方式要一致，否则会发生乱码
    amsg_M.setDataHandler(new DataHandler(lstrbf_S.toString(), "text/html;charset=GBK"));
  }
}
