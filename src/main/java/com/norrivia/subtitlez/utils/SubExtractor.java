/*
 * Builds a Retrofit client for the subtitle search endpoint, picks one of two service interfaces
 * by the user agent string, and enqueues the request from call(). The reply arrives
 * asynchronously: onResponse stores the body both in this task's list and in the shared
 * Constants.subTitles, then passes it to onFetchComplete. Constants.subTitles is cleared before
 * every request, so other code reading it sees an empty list until the answer comes back.
 */
package com.norrivia.subtitlez.utils;

import android.util.Log;

import com.norrivia.TaskHandler.BaseTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs a subtitle search. Results reach subclasses only through onFetchComplete, which gets
 * null when the request fails.
 */
public abstract class SubExtractor extends BaseTask {

    String searchQuery;
    String language;
    String userAgent;

    /**
     * Starts empty and is replaced only when a reply arrives, so what call() returns was set
     * before the current request finished.
     */
    List subtitleList = new ArrayList();

    /**
     * Built lazily on the first request and reused for later requests on the same instance.
     */
    Retrofit retrofit = null;

    // The system property subtitlez.base_url points the search at another service.
    final String Base_URL = System.getProperty("subtitlez.base_url", "https://rest.opensubtitles.org");

    public SubExtractor(String searchQuery, String language,String userAgent) {

        this.searchQuery = searchQuery;
        this.language = language;
        this.userAgent =userAgent;
    }

    public abstract void onFetchComplete(List<SubTitle> subTitles);

    @Override
    public void setDataAfterLoading(Object o) {

    }

    @Override
    public void setUiForLoading() {

        super.setUiForLoading();
    }

    @Override
    public Object call() throws Exception {

        // A null query skips the request entirely, so onFetchComplete is never called for it.
        // Surrounding spaces are trimmed: "  Dune " becomes "Dune".
        if (searchQuery!=null)
        {
            return getApiData(searchQuery.trim(),this.language);
        }
        else {
            return null;
        }
    }

    private List fetchSubTitles(String searchQuery,String language)
    {
        return new ArrayList();
    }

    private List<SubTitle> getApiData(String query,String lang)
    {
        try {
            retrofit2.Call<List<SubTitle>> call;

            if (Constants.subTitles !=null)
            {
                Constants.subTitles.clear();
            }

            if (retrofit==null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(Base_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }

            if ("Temp".equals(userAgent))
            {
                Log.i("userAgent","temp");
                SubtitleServiceTemp service = retrofit.create(SubtitleServiceTemp.class);
                call = service.getSubtitles(query, lang);

            }
            else {
                SubtitleService service = retrofit.create(SubtitleService.class);
                call = service.getSubtitles(query, lang);
            }

            // The result arrives asynchronously through onFetchComplete
            call.enqueue(new Callback<List<SubTitle>>() {
                @Override
                public void onResponse(retrofit2.Call<List<SubTitle>> call, Response<List<SubTitle>> response) {

                    // Retrofit gives a null body for non-2xx replies, so an HTTP error also
                    // reaches onFetchComplete as null and sets the shared list to null.
                    subtitleList = response.body();
                    Constants.subTitles = response.body();
                    onFetchComplete(response.body());
                }

                // Failures are logged and reach onFetchComplete as a null list.
                @Override
                public void onFailure(retrofit2.Call<List<SubTitle>> call, Throwable t) {

                    Log.i("SubList",String.valueOf(t));
                    t.printStackTrace();
                    onFetchComplete(null);
                }
            });


        }
        catch (Exception e)
        {
            // Errors while building the client or service, such as a malformed base URL, land
            // here; no callback fires and the current list is returned.
            e.printStackTrace();
        }


        return subtitleList;


    }
}
