/*
 * Performs HTTP GET requests for weather data and reports the outcome to an
 * OnNetWorkFinishListener, tagged with the caller's index. A type 0 request is a location-key
 * lookup: its JSON is parsed with HwcWeatherJsonParser, and a second, type 1 request for current
 * conditions is then made on the same thread. Only the type 1 body reaches onSuccess. HTTP errors
 * pass the status code to onFailure, and exceptions pass -1. Each call closes its response stream
 * and disconnects in a finally block.
 */
package com.sec.android.app.clockpackage.worldclock.weather

import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.weather.WeatherUrlManager
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

object HwcHttpTool {
    const val TAG = "HwcHttpTool"
    @JvmField
    val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    fun getWeatherData(url: URL, type: Int, index: Int, listener: OnNetWorkFinishListener?) {
        // Returns at once; the listener is later called on the executor's thread, not on the
        // caller's.
        executorService.submit { getWeatherDataDirectly(url, type, index, listener) }
    }

    /**
     * Blocks the calling thread until the request, and any follow-up condition request, has
     * finished.
     */
    fun getWeatherDataDirectly(url: URL, type: Int, index: Int, listener: OnNetWorkFinishListener?) {
        var inputStream: InputStream? = null
        var conn: HttpURLConnection? = null
        try {
            conn = url.openConnection() as HttpURLConnection
            // 6000 ms bounds the connect phase and each wait for response data.
            conn.setConnectTimeout(6000)
            conn.setReadTimeout(6000)
            conn.setRequestMethod("GET")
            // readStream decompresses only an exact "gzip" encoding; any other encoding is read as
            // raw bytes.
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate")
            val code = conn.getResponseCode()
            if (code == HttpURLConnection.HTTP_OK) {
                Logger.i(TAG, "connection successful")
                inputStream = conn.getInputStream()
                if (inputStream != null) {
                    val encoding: String? = conn.getContentEncoding()
                    val response = readStream(encoding, inputStream)
                    // type 0: location key lookup, followed by the current condition request
                    if (type == 0) {
                        Logger.i(TAG, "url: $url\nlocationkey:$response")
                        val key = HwcWeatherJsonParser.parseHWCLocationKeyByCityName(response)
                        // If parsing failed, key is null; a null URL from the manager makes !!
                        // throw, which the catch below reports as -1.
                        val conditionUrl: URL = WeatherUrlManager().getHwcCurConditionUrl(key?.key)!!
                        Logger.i(TAG, "conditionUrl: $conditionUrl")
                        // The recursive call handles its own errors and cleanup, so the lookup
                        // response itself is never sent to the listener.
                        getWeatherDataDirectly(conditionUrl, 1, index, listener)
                    } else {
                        Logger.i(TAG, "current condition of weather: $response")
                        listener?.onSuccess(response, index)
                    }
                } else {
                    // Builds the error text from the status message followed by the decoded error
                    // body.
                    val response = """
                        ${conn.getResponseMessage()}
                        ${readStream(conn.getContentEncoding(), conn.errorStream)}
                        """.trimIndent()
                    Logger.e(TAG, "http get failed url: $url\nerror:$response")
                    listener?.onFailure(code, index, response)
                }
            } else {
                val response = """
                    ${conn.getResponseMessage()}
                    ${readStream(conn.getContentEncoding(), conn.errorStream)}
                    """.trimIndent()
                Logger.e(TAG, "http get failed url: $url\nerror:$response")
                listener?.onFailure(code, index, response)
            }
        } catch (e: Exception) {
            // -1 marks exceptions such as timeouts or parse failures, so they can be told apart
            // from real HTTP status codes.
            listener?.onFailure(-1, index, e.message)
            Logger.e(
                TAG,
                "http get failed with Exception. url: $url$e"
            )
        } finally {
            // Only the success stream is opened into this variable; disconnect then releases the
            // connection in every case.
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    Logger.e(TAG, "IOException : $e")
                }
            }
            conn?.disconnect()
        }
    }

    /**
     * Reads the whole stream as UTF-8 text, decompressing it when the encoding is gzip.
     * @param encoding content encoding of the response
     * @param ins response stream
     * @return the response text
     * @throws IOException
     */
    @Throws(IOException::class)
    fun readStream(encoding: String?, ins: InputStream): String {
        // The comparison is case-sensitive, so a null or "deflate" encoding falls through to the
        // raw branch.
        if ("gzip" == encoding) {
            val sb = StringBuffer()
            val gzipInputStream = GZIPInputStream(ins)
            val reader = BufferedReader(InputStreamReader(gzipInputStream))
            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                sb.append(String(line!!.toByteArray(charset("UTF-8"))))
            }
            reader.close()
            Logger.i(TAG, sb.toString())
            return sb.toString()
        } else {
            // Each read fills at most 100000 bytes, and the output stream grows as needed, so
            // larger bodies are still read in full.
            val buff = ByteArray(100000)
            val outputStream = ByteArrayOutputStream()
            var len: Int
            while ((ins.read(buff).also { len = it }) != -1) {
                outputStream.write(buff, 0, len)
            }
            ins.close()
            outputStream.close()
            return String(outputStream.toByteArray(), StandardCharsets.UTF_8)
        }
    }

    /**
     * index is echoed back unchanged so that callers can match each result to its request.
     */
    interface OnNetWorkFinishListener {
        fun onSuccess(response: String?, index: Int)
        fun onFailure(code: Int, index: Int, errorMsg: String?)
    }
}
