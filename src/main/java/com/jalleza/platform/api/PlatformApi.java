package com.jalleza.platform.api;

import com.jalleza.platform.models.Account;
import com.jalleza.platform.models.Config;
import com.jalleza.platform.models.Project;
import com.jalleza.platform.models.Token;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Paths are relative to BASE_URL + "/api/v1/". For example, getProject("42") requests
 * /api/v1/projects/42.
 */
public interface PlatformApi {

    // auth
    @GET("auth/basic")
    Call<Token> authBasic();

    /**
     * The code goes as a query parameter, not in a header.
     */
    @GET("auth/google")
    Call<Token> authGoogle(@Query("code") String key);

    /**
     * Carries the token it ends in its own header, which the client's interceptor leaves as it is.
     */
    @GET("auth/logout")
    Call<Void> logout(@Header("Authorization") String authorization);

    // account
    @GET("account")
    Call<Account> getAccount();

    // config
    @GET("config")
    Call<List<Config>> getConfig();

    // projects
    @GET("projects/{id}")
    Call<Project> getProject(@Path("id") String key);

    @GET("projects")
    Call<List<Project>> getProjects();
}
