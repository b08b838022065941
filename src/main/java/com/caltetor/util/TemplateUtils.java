/*
 * Renders FreeMarker templates from a file path and a model map, either into a string or into a
 * UTF-8 output file. Both public methods obtain the template through getTemplate. getTemplate
 * builds a fresh Configuration on each call, loading from the template file's own directory. All
 * failures are logged through EIPService's log service and turned into a null or false result
 * instead of an exception.
 */
package com.caltetor.util;

import com.caltetor.prj.eip_service.EIPService;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class TemplateUtils {
	private TemplateUtils() {

	}

	/**
	 * 利用模板与数据生成内容
	 * @param templateFile 模板文件(绝对路径)
	 * @param model 数据
	 * @return 返回生成的内容，异常时返回null
	 */
	public static String generate(String templateFile,Map<String,Object> model) {
		StringWriter writer = new StringWriter();
		try {
			Template template = getTemplate(templateFile);
			// 模板获取失败时已记录日志
			if (template == null) {
				return null;
			}
			template.process(model, writer);
			return writer.toString();
		} catch (IOException e) {
			EIPService.getLogService().error("设置模板位置失败", e);
		} catch (TemplateException e) {
			EIPService.getLogService().error("生成模板文件失败", e);
		}
		return null;
	}
	
	/**
	 * 利用模板与数据生成文件
	 * @param templateFile 模板文件(绝对路径)
	 * @param outFile 输出文件
	 * @param model 模板数据
	 * @return 成功时返回true,失败时返回false
	 */
	public static boolean generateFile(String templateFile, String outFile, Map<String,Object> model) {
		Writer out = null;
		try {
			File file = new File(outFile);
			// A plain file name has no parent of its own; it goes into the working directory.
			File fileParent = file.getAbsoluteFile().getParentFile();
			fileParent.mkdirs();
			// The output file is opened, and so created or truncated, before the template is
			// loaded. If loading fails, the method returns false and leaves that file behind, and
			// the finally block closes it.
			out = new OutputStreamWriter(new FileOutputStream(outFile),"UTF-8");
			Template template = getTemplate(templateFile);
			// 模板获取失败时已记录日志
			if (template == null) {
				return false;
			}
			template.process(model, out);
			// Flushing here lets a write error surface as an IOException and give false, whereas
			// errors from close in the finally block are ignored.
			out.flush();
			return true;
		} catch (IOException e) {
			EIPService.getLogService().error("设置模板位置失败", e);
		} catch (TemplateException e) {
			EIPService.getLogService().error("生成模板文件失败", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
	
	private static Template getTemplate(String templateFile) {
		// A new Configuration on each call means templates are not cached between calls. Only
		// templates in the given file's directory can be resolved, including any that the template
		// itself includes.
		Configuration cfg = new Configuration();
		File tmplFile = new File(templateFile);
		try {
			cfg.setDirectoryForTemplateLoading(tmplFile.getAbsoluteFile().getParentFile());
			return cfg.getTemplate(tmplFile.getName());
		} catch (IOException e) {
			EIPService.getLogService().error("获取模板失败", e);
			return null;
		}
	}
}
