/*
 * Callback that receives a tapped row's view and the string chosen for that row.
 */
package com.norrivia.subtitlez.utils;

import android.view.View;

public interface OnItemClickListener{
    void onItemClick(View itemView, String langSelected);
}
