// Stand-in for the servers the plug-in reaches: the jaldara SDK server (the files of a folder, such as
// its config and update file, and /oauth2/getuser.php) and WeChat Pay's /pay/unifiedorder.
// HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443; stubs/hosts points the code's hosts here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("stubs/standin.p12"), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		try {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
				server.createContext("/", StandInServer::handle);
				server.setExecutor(Executors.newCachedThreadPool());
				server.start();
			}
		} catch (BindException e) {
			// already serving, from another class loader of this process
		}
		started = true;
	}

	private static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
						byte[] body;
			if (path.equals("/oauth2/getuser.php")) {
				body = user(token(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
			} else if (path.equals("/pay/unifiedorder")) {
				body = unifiedOrder(new String(read(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
			} else {
				File file = new File(System.getProperty("standin.dir", "stubs/www"), path);
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				body = Files.readAllBytes(file.toPath());
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** The user of a token: the same token always gives the same user. */
	private static String user(String token) throws Exception {
		if (token == null || token.isEmpty()) {
			return "{\"code\":0,\"msg\":\"token missing\"}";
		}
		String uid = md5(token).substring(0, 10);
		return "{\"code\":1,\"msg\":\"ok\",\"user\":{\"uid\":\"" + uid + "\",\"username\":\"player_" + uid
				+ "\",\"icon\":\"http://sdk.jaldara.com/icon/" + uid + ".png\"}}";
	}

	/** WeChat Pay's unified order: checks the sign with the merchant key, then gives a prepay id. */
	private static String unifiedOrder(String xml) throws Exception {
		Map<String, String> order = new TreeMap<String, String>();
		Matcher m = Pattern.compile("<(?!xml>)(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</\\1>").matcher(xml);
		while (m.find()) {
			if (!m.group(2).isEmpty()) {
				order.put(m.group(1), m.group(2));
			}
		}
		String sign = order.remove("sign");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : order.entrySet()) {
			signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		signed.append("key=").append(System.getProperty("standin.wxkey", "standin-merchant-key-0123456789ab"));
		// Only an MD5 sign is checked, so an order with sign_type HMAC-SHA256 fails here, though
		// WeChat Pay accepts that type; required fields such as out_trade_no or total_fee are not
		// checked either, unlike WeChat Pay.
		if (!md5(signed.toString()).toUpperCase().equals(sign)) {
			return "<xml><return_code>FAIL</return_code><return_msg>sign error</return_msg></xml>";
		}
		// The reply carries only return_code, result_code and prepay_id; WeChat Pay's reply also
		// carries appid, mch_id, nonce_str, trade_type and its own sign.
		return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>wx"
				+ md5(order.get("out_trade_no") + order.get("mch_id")).substring(0, 24) + "</prepay_id></xml>";
	}

	private static String token(String query) throws Exception {
		Matcher m = Pattern.compile("(?:^|&)token=([^&]*)").matcher(query == null ? "" : query);
		return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int n;
		while ((n = in.read(buff)) != -1) {
			out.write(buff, 0, n);
		}
		return out.toByteArray();
	}
}
