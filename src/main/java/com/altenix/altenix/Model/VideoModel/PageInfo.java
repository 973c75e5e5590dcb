/*
 * Carries the pageInfo block of a video response: how many results this page holds and how many
 * exist in total. Both are boxed Longs and stay null when the key is absent.
 */
package com.altenix.altenix.Model.VideoModel;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName("resultsPerPage")
    private Long ResultsPerPage;
    @SerializedName("totalResults")
    private Long TotalResults;

    public Long getResultsPerPage() {
        return ResultsPerPage;
    }

    public void setResultsPerPage(Long resultsPerPage) {
        ResultsPerPage = resultsPerPage;
    }

    public Long getTotalResults() {
        return TotalResults;
    }

    public void setTotalResults(Long totalResults) {
        TotalResults = totalResults;
    }
}
