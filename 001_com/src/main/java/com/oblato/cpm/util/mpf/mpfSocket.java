/*
 * Keeps one socket and its two streams between calls. connect() drops any earlier session,
 * authenticates and leaves the streams set. doCommand() needs that session: it sends one request,
 * reads the status line and then exactly the announced bytes, and routes them to a file, to
 * lastResult and to the optional copy stream. readLine and writeLine frame the text lines for both
 * methods, and every failure surfaces as an MpfException carrying a negative code.
 */
package com.oblato.cpm.util.mpf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One mpf session with a Firebox: a TCP connection (port 4105 unless given) opened with one of the
 * device passphrases, over which commands such as "status product", "get wg.cfg file",
 * "put_binfile file wg.cfg", "list_permfile" or "reboot" run one at a time.
 * <p>
 * Each message is a line of UTF-8 text. On connect the device sends "cs challenge NONCE" and takes
 * the hex SHA-1 of NONCE followed by the passphrase, answering "ok" when it matches. A command is
 * one line; put_binfile sends "put_binfile REMOTE SIZE" and then the file's bytes. The device
 * answers "ok SIZE" followed by SIZE bytes of output, or "error TEXT". The output of
 * "get REMOTE LOCAL" goes to the local file; any other output is kept for getLastResult() and,
 * while an output stream is set, written to it as well.
 */
public class mpfSocket {
	public static final int DEFAULT_PORT = 4105;
	public static final int DEFAULT_TIMEOUT = 30000;

	/**
	 * A double-quoted run becomes one argument without its quotes, and anything else splits on
	 * whitespace; for example, get wg.cfg "my copy.cfg" gives get, wg.cfg and my copy.cfg.
	 */
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private String lastResult = "";
	private OutputStream outputStream;

	public void connect(String host, String key) throws MpfException {
		connect(host, key, DEFAULT_PORT, DEFAULT_TIMEOUT);
	}

	/**
	 * @param timeout milliseconds allowed for connecting and for each answer
	 */
	public void connect(String host, String key, int port, int timeout) throws MpfException {
		if (host == null)
			throw new MpfException(-11);
		if (key == null)
			throw new MpfException(-12);
		// Closing first means a second connect drops the old session instead of leaving its socket
		// open.
		disconnect();
		try {
			socket = new Socket();
			try {
				// The inner catch gives a connect timeout the same code as other connect failures,
				// while timeouts on the handshake reads below reach the outer
				// SocketTimeoutException catch.
				socket.connect(new InetSocketAddress(host, port), timeout);
			} catch (SocketTimeoutException e) {
				throw new MpfException("connect " + host, -14);
			}
			socket.setSoTimeout(timeout);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			String challenge = readLine();
			if (!challenge.startsWith("cs challenge "))
				throw new MpfException(-29);
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			// 13 is the length of "cs challenge ", so only the nonce is hashed, followed directly
			// by the passphrase with no separator.
			byte[] digest = sha.digest((challenge.substring(13) + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			writeLine(hex.toString());
			if (!"ok".equals(readLine()))
				throw new MpfException(-4);
		} catch (MpfException e) {
			// Every failure path closes the half-open socket, so the object returns to the
			// unconnected state.
			disconnect();
			throw e;
		} catch (UnknownHostException e) {
			disconnect();
			throw new MpfException("connect " + host, -6);
		} catch (SocketTimeoutException e) {
			disconnect();
			throw new MpfException("connect " + host, -29);
		} catch (Exception e) {
			disconnect();
			throw new MpfException("connect " + host, -14);
		}
	}

	public void doCommand(String command) throws MpfException {
		if (socket == null)
			throw new MpfException(-34);
		ArrayList<String> args = new ArrayList<String>();
		Matcher m = ARG.matcher(command == null ? "" : command);
		while (m.find())
			args.add(m.group(1) != null ? m.group(1) : m.group(2));
		if (args.isEmpty())
			throw new MpfException(-24);
		try {
			File download = null;
			// Only put_binfile with exactly two arguments is rewritten: the first is read as a
			// local file and the second names it on the device. With any other count the line is
			// sent unchanged.
			if (args.get(0).equals("put_binfile") && args.size() == 3) {
				byte[] data;
				try {
					data = Files.readAllBytes(new File(args.get(1)).toPath());
				} catch (IOException e) {
					throw new MpfException(args.get(1), -21);
				}
				writeLine("put_binfile " + args.get(2) + " " + data.length);
				// The whole file is read into memory and written straight after the header line
				// that announces its length.
				out.write(data);
				out.flush();
			} else if (args.get(0).equals("get") && args.size() == 3) {
				// Only the remote name is sent; the local path is kept so the output can be stored
				// once it arrives.
				download = new File(args.get(2));
				writeLine("get " + args.get(1));
			} else {
				writeLine(command.trim());
			}

			String status = readLine();
			if (status.startsWith("error"))
				throw new MpfException(command + ": " + status.substring(5).trim(), -16);
			if (!status.startsWith("ok "))
				throw new MpfException(command, -13);
			// For a status of "ok 12" this allocates 12 bytes; a size that is not a number ends in
			// the NumberFormatException catch.
			byte[] output = new byte[Integer.parseInt(status.substring(3).trim())];
			// read may return fewer bytes than asked, so the loop keeps going until the buffer is
			// full, and the stream ending before that is an error.
			for (int n = 0, r; n < output.length; n += r)
				if ((r = in.read(output, n, output.length - n)) < 0)
					throw new MpfException(command, -27);
			// lastResult is updated for downloads too, holding the file's contents decoded as
			// UTF-8.
			lastResult = new String(output, StandardCharsets.UTF_8);
			if (download != null) {
				try (FileOutputStream file = new FileOutputStream(download)) {
					file.write(output);
				} catch (IOException e) {
					throw new MpfException(download.getPath(), -31);
				}
			} else if (outputStream != null) {
				outputStream.write(output);
			}
		} catch (SocketTimeoutException e) {
			throw new MpfException(command, -25);
		} catch (IOException | NumberFormatException e) {
			throw new MpfException(command, -27);
		}
	}

	/**
	 * @return the output of the last command, "" before the first one
	 */
	public String getLastResult() {
		return lastResult;
	}

	/**
	 * @return the local address of the connection, the one the device sees
	 */
	public String getLocalAddress() {
		return socket == null ? null : socket.getLocalAddress().getHostAddress();
	}

	/**
	 * Copies the output of the following commands to stream while enabled; (null, false) stops it.
	 */
	public void setOutputStream(OutputStream stream, boolean enabled) {
		outputStream = enabled ? stream : null;
	}

	public void disconnect() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		// The streams are left as they were, but doCommand checks socket first, so no command runs
		// until connect succeeds again.
		socket = null;
	}

	private void writeLine(String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads one byte at a time so nothing past the newline is consumed, which leaves the
		// payload after an "ok SIZE" line in the stream for doCommand.
		for (int c; (c = in.read()) != '\n'; line.write(c))
			if (c < 0)
				throw new IOException("connection closed");
		// Trimming also drops a carriage return before the newline.
		return line.toString("UTF-8").trim();
	}
}
