/*
 * Same search request as SubtitleService but with a different User-Agent header; SubExtractor
 * picks it when the user agent is "Temp".
 */
package com.norrivia.subtitlez.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface SubtitleServiceTemp {

    @Headers("User-Agent: TemporaryUserAgent")
    @GET("search/query-{searchQuery}/sublanguageid-{lang}")
    Call<List<SubTitle>> getSubtitles(
            @Path("searchQuery") String searchQuery,@Path("lang") String lang);
}
