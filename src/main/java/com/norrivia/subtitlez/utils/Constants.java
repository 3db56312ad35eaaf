/*
 * Static state shared between screens: the map from language names to codes, the last language and
 * results, the found .srt files and the app folder name.
 */
package com.norrivia.subtitlez.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {

    public static HashMap<String,String> languages;
    public static String selectLang;
    public static List<SubTitle> subTitles;
    public static List<File> downloadList = new ArrayList<>();
    public static String appDirName = "Subtitlez";
    File appDir;
}
