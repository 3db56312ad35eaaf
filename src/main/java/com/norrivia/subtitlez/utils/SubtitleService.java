/*
 * Declares the GET search request, sending query and language as path segments under a fixed
 * User-Agent header.
 */
package com.norrivia.subtitlez.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface SubtitleService {
    @Headers("User-Agent: subtitlezv1")
    @GET("search/query-{searchQuery}/sublanguageid-{lang}")
    Call<List<SubTitle>> getSubtitles(
            @Path("searchQuery") String searchQuery,@Path("lang") String lang);
}
