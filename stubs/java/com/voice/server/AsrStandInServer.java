// Stand-in for the ASR server behind http://<host>:8888/voice/api/asr. Runs on 127.0.0.1:
//   java -cp target/classes com.voice.server.AsrStandInServer <port>   (port 0 = any free port; the port is printed)
// POST /voice/api/asr?appId=..&appKey=..&lang=mw|zh with a body of 16 kHz 16-bit mono little-endian PCM.
// It splits the audio into voiced segments (20 ms frames with RMS > 1000, joined across silences shorter than
// 200 ms, segments under 60 ms dropped) and answers, as UTF-8 text, one number word per segment giving its length
// in quarter seconds: < 250 ms one, < 500 two, < 750 three, < 1000 four, else five. mw words are in Mongolian
// script, separated by spaces; zh words are Chinese numerals, not separated. Silence gives an empty answer.
package com.voice.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

public class AsrStandInServer {
	static final int FRAME = 320; // 20 ms at 16 kHz
	static final String[] MW = { "\u1828\u1822\u182d\u1821", "\u182c\u1823\u1836\u1820\u1837",
			"\u182d\u1824\u1837\u182a\u1820", "\u1833\u1825\u1837\u182a\u1821", "\u1832\u1820\u182a\u1824\u1828" };
	static final String[] ZH = { "一", "二", "三", "四", "五" };

	public static void main(String[] args) throws IOException {
		System.out.println("ASR stand-in listening on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/voice/api/asr", AsrStandInServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		String query = "&" + ex.getRequestURI().getQuery() + "&";
		byte[] audio = ex.getRequestBody().readAllBytes();
		String text = null;
		if (ex.getRequestMethod().equals("POST") && query.contains("&appId=") && query.contains("&appKey=")) {
			if (query.contains("&lang=mw&"))
				text = transcribe(audio, MW, " ");
			else if (query.contains("&lang=zh&"))
				text = transcribe(audio, ZH, "");
		}
		byte[] body = (text == null ? "bad request" : text).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(text == null ? 400 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String transcribe(byte[] pcm, String[] words, String separator) {
		ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		int frames = samples.remaining() / FRAME;
		StringBuilder text = new StringBuilder();
		int start = -1, last = -1;
		for (int f = 0; f <= frames; f++) {
			double sum = 0;
			for (int i = 0; f < frames && i < FRAME; i++)
				sum += samples.get(f * FRAME + i) * samples.get(f * FRAME + i);
			if (f < frames && Math.sqrt(sum / FRAME) > 1000) {
				start = start < 0 ? f : start;
				last = f;
			} else if (start >= 0 && (f - last >= 10 || f == frames)) {
				int ms = (last - start + 1) * 20;
				if (ms >= 60)
					text.append(text.length() > 0 ? separator : "").append(words[Math.min(ms / 250, words.length - 1)]);
				start = -1;
			}
		}
		return text.toString();
	}
}
