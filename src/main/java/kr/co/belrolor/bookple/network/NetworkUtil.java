/*
 * Checks connectivity through ConnectivityManager and downloads a bitmap over HTTP. The refresh
 * variant first lets MainActivity run onNetworkCheck, the toast variant adds a long error message
 * on failure, and the plain variant only checks.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class NetworkUtil {

    /*******************
     * FUNC: 인터넷 연결을 확인한다.
     ******************/
    public static boolean isNetworkConnectedWithRefresh(Context context) {
        // A failure in the activity's hook is printed and ignored, so the connectivity check still
        // runs.
        try {
            if (context instanceof MainActivity) {
                ((MainActivity) context).onNetworkCheck();
            }
        } catch(Exception e) { e.printStackTrace(); }

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMan.getActiveNetworkInfo();

        // Connected means an active network exists and is both available and connected; no active
        // network gives false.
        return ni!=null && ni.isAvailable() && ni.isConnected();
    }

    public static boolean checkNetworkWithToast(Context context) {
        boolean networkOK = isNetworkConnectedWithRefresh(context);
        if(!networkOK) {
            ToastHelper.showLongToast(context, R.string.network_error); // 에러 메시지를 출력해준다.
        }
        return networkOK;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMan.getActiveNetworkInfo();
        return ni!=null && ni.isAvailable() && ni.isConnected();
    }

    // 서버에서 비트맵을 다운받는다.
    public static Bitmap downloadBitmap(String url) {
        // Performs blocking network I/O on the calling thread and returns null on any failure,
        // including a bad URL, no connection within 2 seconds, or data that does not decode as an
        // image.
        HttpURLConnection urlConnection = null;
        Bitmap bitmap = null;

        try {
            URL uri = new URL(url); // 이미지 다운로드에 사용될 주소이다.

            urlConnection = (HttpURLConnection) uri.openConnection(); // 접속을 시도한다.
            urlConnection.setDoInput(true);// 접속후 다운로는 데이터이다.
            urlConnection.setConnectTimeout(2000);// 접속 2초 대기.
            urlConnection.connect(); // 접속해서

            bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());// 스트림을 꺼내온다음

        } catch (IOException ie) {
            ie.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Disconnecting in finally releases the connection on success and failure alike.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return bitmap;
    }
}
