package com.jalleza.platform.api;

import com.jalleza.common.StringHelper;
import com.jalleza.platform.PlatformManager;
import com.jalleza.platform.models.BaseModel;
import com.jalleza.platform.models.Token;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Holds the session. The interceptor attaches basic credentials or the bearer token to every
 * request.
 */
public final class PlatformApiClient {

    // Fields
    private final PlatformApi platformApi;
    private String token;
    private String basicCredentials;

    // Constructors
    public PlatformApiClient(final PlatformManager platformManager) {
        final OkHttpClient okClient = new OkHttpClient();
        okClient.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Retrofit's base URL is fixed at build time. A different configured base URL is
                // swapped into each request URL here.
                if (!PlatformManager.BASE_URL.equals(platformManager.getBaseUrl())) {
                    String url = request.httpUrl().toString();
                    url = url.replace(PlatformManager.BASE_URL, platformManager.getBaseUrl());
                    builder.url(url);
                }
                builder.addHeader("User-Agent", platformManager.getAppUserAgent());
                builder.addHeader("Accept", "application/json");
                // An Authorization header that the call itself carries stays.
                if (hasBasicCredentials() && request.header("Authorization") == null) {
                    builder.header("Authorization", getBasicCredentials());
                }
                // Runs after the basic check and uses header(), so a bearer token replaces basic
                // credentials when both are set.
                if (hasToken() && request.header("Authorization") == null) {
                    builder.header("Authorization", "Bearer " + getToken());
                }
                request = builder.build();
                return chain.proceed(request);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PlatformManager.BASE_URL + "/api/v1/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(BaseModel.Gson))
                .build();
        platformApi = retrofit.create(PlatformApi.class);
    }

    // Methods
    public PlatformApi api() {
        return platformApi;
    }

    public void auth(String email, String secret) {
        // Ends any existing session first. That call carries the token it ends and, when it
        // completes, clears only that token. The token is dropped here, so that the credentials,
        // not the old token, go with authBasic.
        logout();
        token = null;
        // Credentials live only for the authBasic exchange. Both callbacks clear them whether it
        // succeeds or fails.
        basicCredentials = Credentials.basic(email, secret);
        final Call<Token> call = api().authBasic();
        call.enqueue(new retrofit.Callback<Token>() {

            @Override
            public void onResponse(retrofit.Response<Token> response, Retrofit retrofit) {
                basicCredentials = null;
                if (response.isSuccess()) {
                    Token token = response.body();
                    // A non-success response leaves the token unset.
                    setToken(token.getToken());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                basicCredentials = null;
            }
        });
    }

    public void logout() {
        // The logout request carries the current token in its own header. The callbacks clear
        // that same token alone: auth() calls this first, and its credentials and new token must
        // outlive a logout that completes after them.
        final String loggedOutToken = token;
        final Call call = api().logout(hasToken() ? "Bearer " + loggedOutToken : null);
        call.enqueue(new retrofit.Callback() {

            @Override
            public void onResponse(retrofit.Response response, Retrofit retrofit) {
                // Local state is cleared whether or not the server call succeeds.
                if (token == loggedOutToken) token = null;
            }

            @Override
            public void onFailure(Throwable error) {
                if (token == loggedOutToken) token = null;
            }
        });
    }

    boolean hasToken() {
        // An empty token counts as no token.
        return !StringHelper.isNullOrEmpty(token);
    }

    String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }

    boolean hasBasicCredentials() {
        return !StringHelper.isNullOrEmpty(basicCredentials);
    }

    String getBasicCredentials() {
        return basicCredentials;
    }
}
