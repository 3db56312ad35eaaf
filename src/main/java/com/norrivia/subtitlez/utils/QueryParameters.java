/*
 * Package-private holder with a single public query string field.
 */
package com.norrivia.subtitlez.utils;

class QueryParameters {
    public String query;
}
