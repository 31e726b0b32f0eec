package library.common.framework.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import library.common.App;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends requests for its target (a presenter): each emitted item, or the error, reaches the
 * target's onResponse as a Message with what = the request id, on the main thread; nothing once
 * the logic is disposed.
 */
public abstract class BaseLogic implements Disposable {
    /**
     * One HTTP client setup for all logics; its cookies carry the server's session and are kept in
     * the app's preferences, so a saved login keeps its session after a restart.
     */
    private static final OkHttpClient.Builder HTTP = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        private SharedPreferences store() {
            return App.getInstance().getSharedPreferences("cookies", Context.MODE_PRIVATE);
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            SharedPreferences.Editor editor = store().edit();
            for (Cookie cookie : received) {
                String key = cookie.name() + "@" + cookie.domain();
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    editor.putString(key, url + " " + cookie);
                } else {
                    editor.remove(key);
                }
            }
            editor.apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Object saved : store().getAll().values()) {
                String[] parts = ((String) saved).split(" ", 2);
                Cookie cookie = Cookie.parse(HttpUrl.get(parts[0]), parts[1]);
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    });

    private final Object target;
    private final CompositeDisposable requests = new CompositeDisposable();

    public BaseLogic(Object target) {
        this.target = target;
    }

    /**
     * Adds an interceptor to the HTTP client of every service created afterwards.
     */
    public static void addInterceptor(Interceptor interceptor) {
        HTTP.addInterceptor(interceptor);
    }

    protected abstract String getBaseUrl();

    protected <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(HTTP.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    protected void sendRequest(Observable<?> observable, int requestId) {
        requests.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> deliver(requestId, item), error -> deliver(requestId, error)));
    }

    private void deliver(int requestId, Object obj) {
        ((Handler.Callback) target).handleMessage(Message.obtain(null, requestId, obj));
    }

    @Override
    public void dispose() {
        requests.dispose();
    }

    @Override
    public boolean isDisposed() {
        return requests.isDisposed();
    }
}
