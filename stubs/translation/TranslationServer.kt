// Stand-in for the translation web service that TranslationService calls (a server, not to be had
// here): answers its Cloud Translation v2-style GET (q, target) on 127.0.0.1 from a word list file,
// whose lines are "target<TAB>word<TAB>translation". A word or language not in it gets status 400.
package translation

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class TranslationServer(wordList: File) {

    private val translations = wordList.readLines().filter { it.isNotBlank() }
        .map { it.split("\t") }.associate { (target, word, translation) -> (target to word) to translation }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address to hand TranslationService as translation.url. */
    val url = "http://127.0.0.1:" + server.address.port + "/language/translate/v2"

    init {
        server.createContext("/language/translate/v2") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").map { it.split("=", limit = 2) }
                .filter { it.size == 2 }.associate { (name, value) -> name to URLDecoder.decode(value, "UTF-8") }
            // Only q and target are read: the key and source parameters that Cloud Translation
            // takes are ignored, so no API key is checked.
            val translation = translations[query["target"] to query["q"]]
            val body = if (translation == null) {
                JSONObject().put("error", JSONObject().put("code", 400).put("message", "Cannot translate"))
            } else {
                JSONObject().put("data", JSONObject().put("translations",
                    JSONArray().put(JSONObject().put("translatedText", translation))))
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(if (translation == null) 400 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
