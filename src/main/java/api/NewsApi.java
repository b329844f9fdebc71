package api;

import com.example.gong.ldxfzd.bean.NewsDetail;

import ee.l_2;

import eh.f_2;
import eh.s_2;

import ei.h_2;

import java.util.Map;

public interface NewsApi {
    /**
     * The list endpoint takes no parameters and returns an l_2 result.
     */
    @f_2(a = "xfzdsy/xfzdxwdt/")
    h_2<l_2> getNewsList();
    /**
     * The detail response is a map from string keys to NewsDetail, filled by postId.
     */
    @f_2(a = "nc/article/{postId}/full.html")
    h_2<Map<String, NewsDetail>> getNewsDetail(@s_2(a = "postId") String postId);
}
