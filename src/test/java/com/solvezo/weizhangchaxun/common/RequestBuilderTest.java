/*
 * Checks that RequestBuilder sends an already percent-encoded query exactly as given. The raw
 * query of the built request must still contain both escaped parameters unchanged, neither decoded
 * nor escaped a second time.
 */
package com.solvezo.weizhangchaxun.common;

import static org.junit.Assert.assertTrue;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests that a query sends to the addresses the server hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void encodedQueryOfAGivenUrlIsSentAsGiven() {
        HttpUriRequest request = (HttpUriRequest) RequestBuilder.buildRequest(new RequestSpec(HttpMethod.GET,
                "http://police.example/query?city=%E5%8C%97%E4%BA%AC&hphm=%E4%BA%ACZ99999", null));
        // getRawQuery returns the query without decoding, so any re-encoding would show up as
        // different escape sequences and fail the contains checks.
        String query = request.getURI().getRawQuery();
        assertTrue(query, query.contains("city=%E5%8C%97%E4%BA%AC"));
        assertTrue(query, query.contains("hphm=%E4%BA%ACZ99999"));
    }
}
