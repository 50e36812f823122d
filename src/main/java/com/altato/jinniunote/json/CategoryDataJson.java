package com.altato.jinniunote.json;

/**
 * A category's row of a period's breakdown, as the report page lists it.
 */
public class CategoryDataJson extends ReportJson {
}
