// Stand-in for the app's media service, used by the tests and the start command.
// Serves the app's endpoints from an in-memory copy of media-data.json.
package mediaserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaServer(dataFile: File = File("stubs/server/media-data.json")) : AutoCloseable {
    private class Hist(val vid: Int, val pos: String, val time: String)
    private class User(val name: String) {
        val history = ArrayList<Hist>() // most recent first
        val favs = ArrayList<Int>()     // most recent first
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val text = dataFile.readText(Charsets.UTF_8)
    private val lock = Any()
    private val users = HashMap<String, User>()
    private val reportList = ArrayList<Pair<String, String>>()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    @Volatile private var data: JsonObject = gson.fromJson(text, JsonObject::class.java)

    val baseUrl: String get() = server?.let { "http://127.0.0.1:${it.address.port}/" } ?: ""
    val blockedHosts: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply {
        data.arr("blockedHosts").forEach { add(it.asString) }
    }
    val failPaths: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** How long each answer waits, in ms. */
    @Volatile var delayMs = 0L
    val reports: List<Pair<String, String>> get() = synchronized(lock) { reportList.toList() }

    fun start(port: Int = 0): MediaServer = apply {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val ex = Executors.newCachedThreadPool()
        s.createContext("/") { handle(it) }
        s.executor = ex
        server = s
        executor = ex
        data = gson.fromJson(text.replace("{base}", baseUrl), JsonObject::class.java)
        s.start()
    }

    fun historyIds(ucode: String): List<Int> = synchronized(lock) { users[ucode]?.history?.map { it.vid } ?: emptyList() }

    fun favouriteIds(ucode: String): List<Int> = synchronized(lock) { users[ucode]?.favs?.toList() ?: emptyList() }

    override fun close() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    // ---- plumbing ----

    private fun handle(ex: HttpExchange) {
        try {
            Thread.sleep(delayMs)
            val path = ex.requestURI.path
            when {
                path in failPaths -> send(ex, 500, "{\"code\":500}")
                path.startsWith("/media/") && path.length > 7 -> send(ex, 200, media(path.substring(7)), "video/mp4")
                else -> {
                    val p = form(ex)
                    val r = synchronized(lock) { route(path, p, ex) }
                    if (r == null) send(ex, 404, "{\"code\":404}") else send(ex, r.first, gson.toJson(r.second))
                }
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "{\"code\":500}") }
        } finally {
            ex.close()
        }
    }

    private fun form(ex: HttpExchange): Map<String, String> {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return listOfNotNull(ex.requestURI.rawQuery, body).flatMap { it.split("&") }.filter { it.isNotEmpty() }
            .associate {
                val i = it.indexOf('=')
                val k = if (i < 0) it else it.substring(0, i)
                dec(k) to (if (i < 0) "" else dec(it.substring(i + 1)))
            }
    }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun send(ex: HttpExchange, status: Int, body: String) =
        send(ex, status, body.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, status: Int, body: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod.equals("HEAD", true)) {
            ex.responseHeaders.set("Content-Length", body.size.toString())
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.write(body)
        }
    }

    /** A few KB derived only from the name, so the same link always yields the same bytes. */
    private fun media(name: String): ByteArray {
        var x = name.hashCode().toLong() and 0xffffffffL
        return ByteArray(4096) { x = (x * 1103515245 + 12345) and 0x7fffffffL; (x shr 16).toByte() }
    }

    private fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    private fun JsonObject.str(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.int(k: String): Int = get(k)?.takeIf { !it.isJsonNull }?.asInt ?: 0

    private fun videos(): List<JsonObject> = data.arr("videos").map { it.asJsonObject }
    private fun video(id: Int?): JsonObject? = videos().firstOrNull { it.int("id") == id }
    private fun videosOf(ids: List<Int>) = ids.mapNotNull { video(it) }

    private fun <T> page(list: List<T>, p: Map<String, String>): List<T> {
        val page = p["page"]?.trim()?.toIntOrNull() ?: 0
        val size = p["size"]?.trim()?.toIntOrNull() ?: 20
        if (page < 0 || size <= 0) return emptyList()
        val from = page.toLong() * size
        if (from >= list.size) return emptyList()
        return list.subList(from.toInt(), minOf(list.size.toLong(), from + size).toInt())
    }

    private fun code(c: Int) = mapOf("code" to c)
    private fun ty(v: JsonObject) = mapOf("id" to v.int("id"), "name" to v.str("name"), "pic" to v.str("pic"), "tag" to v.str("tag"))
    private fun tyPage(vs: List<JsonObject>, p: Map<String, String>) =
        mapOf("code" to 200, "info" to mapOf("ty" to page(vs, p).map(::ty)))
    private fun hj(v: JsonObject) = mapOf("id" to v.int("id"), "name" to v.str("name"), "des" to v.str("des"),
        "pic" to v.str("pic"), "state" to v.int("state"), "tag" to v.str("tag"))

    private fun user(ucode: String) = users.getOrPut(ucode) { User("") }
    private fun ids(s: String?): List<Int>? = (s ?: "").split(",").map { it.trim().toIntOrNull() ?: return null }

    private fun uniqueCode(): String {
        val abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        while (true) {
            val c = "U" + String(CharArray(8) { abc[random.nextInt(abc.length)] })
            if (c !in users) return c
        }
    }

    // ---- endpoints: (HTTP status, JSON body), or null for an unknown path ----

    private fun route(path: String, p: Map<String, String>, ex: HttpExchange): Pair<Int, Any>? {
        val vid = p["vid"]?.trim()?.toIntOrNull()
        val ucode = p["ucode"] ?: ""
        val body: Any = when (path) {
            "/homeinfo/" -> {
                val info = LinkedHashMap<String, Any>()
                info["banner"] = data.arr("banner").mapNotNull { e ->
                    val b = e.asJsonObject
                    video(b.int("id"))?.let { v ->
                        mapOf("id" to v.int("id"), "name" to v.str("name"), "des" to v.str("des"),
                            "spic" to b.str("spic"), "state" to v.int("state"))
                    }
                }
                val home = data.getAsJsonObject("home") ?: JsonObject()
                for (k in listOf("newup", "hhz", "hhy", "hhj", "hother", "top"))
                    info[k] = videosOf(home.arr(k).map { it.asInt }).map(::hj)
                mapOf("code" to 200, "info" to info)
            }
            "/news/" -> mapOf("code" to 200, "info" to mapOf("news" to page(data.arr("news").toList(), p)))
            "/type/" -> mapOf("code" to 200, "type" to data.arr("types"), "year" to data.str("years"))
            "/typelist/" -> tyPage(videos().filter { it.str("type") == p["type"]?.trim() && it.str("year") == p["year"]?.trim() }, p)
            "/search/" -> {
                val key = p["key"] ?: ""
                tyPage(videos().filter { it.str("name").contains(key, ignoreCase = true) }, p)
            }
            "/vidif/" -> {
                val v = video(vid) ?: return 200 to code(404)
                val related = videos().filter { it.int("id") != vid }
                    .sortedBy { if (it.int("type") == v.int("type")) 0 else 1 }.take(6)
                val ifx = mapOf(
                    "v_id" to v.int("id"), "v_name" to v.str("name"), "v_pic" to v.str("pic"), "v_spic" to v.str("pic"),
                    "v_actor" to v.str("actor"), "v_director" to v.str("director"), "v_douban" to v.get("douban").asDouble,
                    "v_reek" to v.str("tag"), "v_state" to v.int("state"), "v_addtime" to v.get("addtime").asLong,
                    "v_des" to v.str("des"), "v_longtxt" to v.str("longtxt"), "v_publishyear" to v.int("year"),
                    "v_publisharea" to v.str("area"), "v_lang" to v.str("lang"), "v_note" to v.str("note"),
                    "v_total" to v.str("total"), "v_company" to v.str("company"), "v_nickname" to v.str("nickname"))
                val mr = related.map {
                    mapOf("id" to it.int("id"), "name" to it.str("name"), "des" to it.str("des"), "pic" to it.str("pic"), "tag" to it.str("tag"))
                }
                mapOf("code" to 200, "info" to mapOf("if" to ifx, "pd" to v.arr("pd"), "mr" to mr))
            }
            "/inssay/" -> {
                val err = p["errtxt"] ?: ""
                if (err.isBlank()) code(400) else { reportList.add((p["vid"] ?: "") to err); code(200) }
            }
            "/getdialog/" -> data.getAsJsonObject("version") ?: JsonObject()
            "/ipzuduan/" -> if (ex.remoteAddress.address.hostAddress in blockedHosts) return 403 to code(403) else code(200)
            "/ctempuser/" -> {
                val uname = p["uname"] ?: ""
                if (uname.isBlank()) code(400) else {
                    val c = uniqueCode()
                    users[c] = User(uname)
                    mapOf("code" to 200, "ucode" to c, "uname" to uname)
                }
            }
            "/inhis/" -> if (video(vid) == null) code(404) else {
                val h = user(ucode).history
                h.removeAll { it.vid == vid }
                h.add(0, Hist(vid!!, p["pos"] ?: "", p["time"] ?: ""))
                code(200)
            }
            "/qhis/" -> tyPage(videosOf(users[ucode]?.history?.map { it.vid } ?: emptyList()), p)
            "/qfavs/" -> tyPage(videosOf(users[ucode]?.favs ?: emptyList()), p)
            "/qohis/" -> users[ucode]?.history?.firstOrNull { it.vid == vid }
                ?.let { mapOf("code" to 200, "info" to mapOf("pos" to it.pos, "timed" to it.time)) } ?: code(404)
            "/infav/" -> {
                val f = user(ucode).favs
                when {
                    video(vid) == null -> code(404)
                    vid!! in f -> code(201)
                    else -> { f.add(0, vid); code(200) }
                }
            }
            "/dhis/" -> ids(p["delist"])?.let { d -> user(ucode).history.removeAll { it.vid in d }; code(200) } ?: code(400)
            "/delfav/" -> ids(p["dlist"])?.let { d -> user(ucode).favs.removeAll { it in d }; code(200) } ?: code(400)
            "/gao/" -> mapOf("code" to 200, "info" to data.arr("gao"))
            "/vizl/" -> {
                val v = video(vid) ?: return 404 to code(404)
                mapOf("pic" to v.str("pic"), "link" to v.arr("downloads"))
            }
            "/gduc/", "/ydzl/" -> {
                val m = data.getAsJsonObject(path.trim('/')) ?: JsonObject()
                val to: JsonElement? = m.get(p["link"] ?: "")
                if (to == null || to.isJsonNull) mapOf("code" to 404, "link" to "")
                else mapOf("code" to 200, "link" to to.asString)
            }
            else -> return null
        }
        return 200 to body
    }

    companion object {
        /** args: [port] [dataFile]. Starts the server, prints its base URL and runs until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 0
            val file = args.getOrNull(1)?.let(::File) ?: File("stubs/server/media-data.json")
            val s = MediaServer(file).start(port)
            println(s.baseUrl)
            Thread.currentThread().join()
        }
    }
}
