package api;

import com.example.gong.ldxfzd.bean.NewsDetail;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

import java.util.Map;

public interface NewsApi {
    /**
     * The list endpoint takes no parameters and returns a Response result.
     */
    @GET("xfzdsy/xfzdxwdt/")
    Observable<Response> getNewsList();
    /**
     * The detail response is a map from string keys to NewsDetail, filled by postId.
     */
    @GET("nc/article/{postId}/full.html")
    Observable<Map<String, NewsDetail>> getNewsDetail(@Path("postId") String postId);
}
