/*
 * Empty class whose only role is to carry build and version metadata through the
 * VersionDescription annotation.
 */
package com.caltetor.util.version;

import com.caltetor.prj.eip_service.component.annotation.VersionDescription;

@VersionDescription(author="devuser",buildNo="20130905",lastModifiedDate="20170116",lastModifier="devuser",version="6.0.10")
public class Version {
}
