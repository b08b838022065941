package com.caltetor.prj.eip_service.codetable.entity;

import java.util.Map;

/**
 * Stand-in for the EIP platform's code table type: a map of code values to display values.
 */
public interface ICodeTable extends Map {
}
