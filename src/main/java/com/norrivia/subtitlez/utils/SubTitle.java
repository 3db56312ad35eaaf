/*
 * Plain data holder that Gson fills from one search result; each @SerializedName gives the exact
 * JSON key for its field, so a Java field can be renamed without affecting parsing, but changing a
 * key string breaks the mapping. Nearly every value is kept as a String, including counts, sizes
 * and dates, so callers show them as text rather than parse them. Keys absent from the JSON leave
 * fields at their defaults: null for objects, 0 for the int and 0.0 for the double.
 */
package com.norrivia.subtitlez.utils;

import com.google.gson.annotations.SerializedName;

public class SubTitle {

    @SerializedName("SubHearingImpaired")
    public String subHearingImpaired ;

    @SerializedName("SubBad")
    public String subBad ;

    @SerializedName("SubFeatured")
    public String subFeatured ;

    @SerializedName("UserID")
    public String userID ;

    /**
     * Typed as int, so Gson expects a number here; a value that cannot be read as an int fails the
     * whole parse.
     */
    @SerializedName("QueryCached")
    public int queryCached ;

    @SerializedName("UserNickName")
    public String userNickName ;

    /**
     * The one floating-point field; other numeric-looking values stay as text.
     */
    @SerializedName("Score")
    public double score ;

    @SerializedName("SubActualCD")
    public String subActualCD ;

    @SerializedName("SubAutoTranslation")
    public String subAutoTranslation ;

    @SerializedName("SubTranslator")
    public String subTranslator ;

    @SerializedName("IDSubtitleFile")
    public String iDSubtitleFile ;

    @SerializedName("SubRating")
    public String subRating ;

    @SerializedName("SubAuthorComment")
    public String subAuthorComment ;

    @SerializedName("SeriesIMDBParent")
    public String seriesIMDBParent ;

    @SerializedName("SubComments")
    public String subComments ;

    @SerializedName("MovieKind")
    public String movieKind ;

    @SerializedName("SubFromTrusted")
    public String subFromTrusted ;

    @SerializedName("InfoReleaseGroup")
    public String infoReleaseGroup ;

    @SerializedName("MovieImdbRating")
    public String movieImdbRating ;

    @SerializedName("QueryNumber")
    public String queryNumber ;

    @SerializedName("MovieNameEng")
    public String movieNameEng ;

    /**
     * A nested JSON object is parsed into a QueryParameters instance.
     */
    @SerializedName("QueryParameters")
    public QueryParameters queryParameters ;

    @SerializedName("SeriesEpisode")
    public String seriesEpisode ;

    @SerializedName("SubForeignPartsOnly")
    public String subForeignPartsOnly ;

    @SerializedName("InfoFormat")
    public String infoFormat ;

    @SerializedName("SubAddDate")
    public String subAddDate ;

    @SerializedName("SubSize")
    public String subSize ;

    @SerializedName("SubtitlesLink")
    public String subtitlesLink ;

    /**
     * Shown as the row title and, reduced to its last path segment, used as the saved file's name.
     */
    @SerializedName("SubFileName")
    public String subFileName ;

    @SerializedName("MovieReleaseName")
    public String movieReleaseName ;

    @SerializedName("MovieHash")
    public String movieHash ;

    @SerializedName("SubFormat")
    public String subFormat ;

    @SerializedName("SubHash")
    public String subHash ;

    @SerializedName("IDSubtitle")
    public String iDSubtitle ;

    /**
     * The list adapter removes every ".gz" from this link before handing it to the download
     * manager.
     */
    @SerializedName("SubDownloadLink")
    public String subDownloadLink ;

    @SerializedName("IDMovieImdb")
    public String iDMovieImdb ;

    @SerializedName("MovieYear")
    public String movieYear ;

    @SerializedName("SubSumCD")
    public String subSumCD ;

    @SerializedName("SubLastTS")
    public String subLastTS ;

    @SerializedName("SubTSGroupHash")
    public String subTSGroupHash ;

    @SerializedName("MatchedBy")
    public String matchedBy ;

    @SerializedName("SubEncoding")
    public String subEncoding ;

    @SerializedName("UserRank")
    public String userRank ;

    @SerializedName("SeriesSeason")
    public String seriesSeason ;

    @SerializedName("MovieFPS")
    public String movieFPS ;

    @SerializedName("MovieName")
    public String movieName ;

    @SerializedName("ZipDownloadLink")
    public String zipDownloadLink ;

    @SerializedName("SubLanguageID")
    public String subLanguageID ;

    @SerializedName("IDSubMovieFile")
    public String iDSubMovieFile ;

    @SerializedName("MovieTimeMS")
    public String movieTimeMS ;

    /**
     * Shown as plain text in the row's download count.
     */
    @SerializedName("SubDownloadsCnt")
    public String subDownloadsCnt ;

    @SerializedName("SubTSGroup")
    public String subTSGroup ;

    @SerializedName("ISO639")
    public String iSO639 ;

    @SerializedName("MovieByteSize")
    public String movieByteSize ;

    /**
     * Shown in each row as the subtitle's language.
     */
    @SerializedName("LanguageName")
    public String languageName ;

    @SerializedName("SubHD")
    public String subHD ;

    @SerializedName("IDMovie")
    public String iDMovie ;

    @SerializedName("SubSumVotes")
    public String subSumVotes ;

    @SerializedName("InfoOther")
    public String infoOther ;
}
