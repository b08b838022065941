package com.caltetor.prj.eip_service.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the EIP platform's build description of a component, read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VersionDescription {
	String author();

	String buildNo();

	String lastModifiedDate();

	String lastModifier();

	String version();
}
