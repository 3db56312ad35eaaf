/*
 * Walks a folder tree depth-first and adds every file whose name ends in ".srt", in any letter
 * case, to Constants.downloadList. The list is not cleared first, so scanning the same folder
 * twice adds each file twice. A folder that cannot be listed is skipped.
 */
package com.norrivia.subtitlez.utils;

import java.io.File;

public class FileLoader {
    public static void loadSubFiles(File parentFile){
        File file[] = parentFile.listFiles();

        try {
            if(file != null && file.length > 0){
                for(int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()){
                        loadSubFiles(file[i]);
                    }else {
                        if (file[i].getName().toLowerCase().endsWith(".srt")) {
                            Constants.downloadList.add(file[i]);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
