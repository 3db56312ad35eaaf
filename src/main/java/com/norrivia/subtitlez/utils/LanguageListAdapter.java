/*
 * Shows "All" followed by the language names from Constants.languages in sorted order, and passes
 * the tapped name to the listener it was given. The sorted list is rebuilt in each
 * onCreateViewHolder, so it exists before any bind or click uses it. For example, the keys
 * {"French", "English"} give the rows All, English, French, and tapping row 1 reports "English".
 */
package com.norrivia.subtitlez.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivia.subtitlez.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext ;
    private Set<String> languageSet;
    Object[] languages;
    String []languagesStr;
    List<String> langList;
    private OnItemClickListener onItemClickListener;
    ViewGroup mParent;
    String searchString;
    private List<SubTitle> subtitleList;

    public LanguageListAdapter(Context context,String searchString,OnItemClickListener onItemClickListener){
        this.mContext = context;
        this.searchString = searchString;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_list_item,parent, false);
        mParent = parent;
        languageSet = Constants.languages.keySet();
        languages = languageSet.toArray();
        // The keys are copied into a String array so they can be sorted.
        languagesStr = Arrays.copyOf(languages,languages.length,String[].class);
        Arrays.sort(languagesStr);
        langList = new ArrayList<String>(languagesStr.length);
        Collections.addAll(langList,languagesStr);
        // Putting "All" at index 0 moves every language down by one row, which matches the extra
        // row counted in getItemCount.
        langList.add(0,"All");
        return new LanguageLayoutHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageLayoutHolder languageHolder = (LanguageLayoutHolder)holder;
        languageHolder.subtitleLangText.setText(langList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // one extra row for the "All" entry
        return Constants.languages.size() + 1;
    }


    class LanguageLayoutHolder extends RecyclerView.ViewHolder{
        TextView subtitleLangText;
        public LanguageLayoutHolder(View convertView) {
            super(convertView);
            subtitleLangText = convertView.findViewById(R.id.sub_lang);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes langList directly, because the rows and the list
                    // share the same order.
                    int position = getLayoutPosition();
                    String langSelected = langList.get(position);
                    onItemClickListener.onItemClick(view,langSelected);
                }
            });
        }

    }
}
