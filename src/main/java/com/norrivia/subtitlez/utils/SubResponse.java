/*
 * Wraps a list of SubTitle entries in a single package-private field.
 */
package com.norrivia.subtitlez.utils;

import java.util.List;

public class SubResponse {
    List<SubTitle> subTitleList;
}
