/*
 * Stand-in for Discord, which can't be reached here: an HTTPS proxy on a loopback port. It takes
 * CONNECT to discord.com:443, speaks TLS as discord.com with the self-signed discord.p12, prints
 * and keeps each webhook post, and answers 204, or 404 for a webhook it was not started with.
 *   java -cp stubs.jar standin.DiscordStandIn <port> <id>/<token> ...
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DiscordStandIn extends Thread {

    /** Each post received: the webhook's id/token, a space, then the JSON body. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> webhooks;
    private final ServerSocket server;
    private final SSLContext tls = SSLContext.getInstance("TLS");

    public DiscordStandIn(int port, String... webhooks) throws Exception {
        this.webhooks = Set.of(webhooks);
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(DiscordStandIn.class.getResourceAsStream("/discord.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        tls.init(keys.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        DiscordStandIn discord = new DiscordStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Discord stand-in on 127.0.0.1:" + discord.getPort() + " for webhooks " + discord.webhooks);
        discord.run();
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            System.out.println("[Discord] stopped: " + e);
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            String connect = readLine(socket.getInputStream());
            while (!readLine(socket.getInputStream()).isEmpty()) ;
            boolean discord = connect.startsWith("CONNECT discord.com:443 ");
            write(socket, discord ? "200 Connection established\r\n\r\n" : "403 Forbidden\r\n\r\n");
            if (!discord) return;
            Socket secure = tls.getSocketFactory().createSocket(socket, null, true);
            InputStream in = secure.getInputStream();
            for (String request; !(request = readLine(in)).isEmpty(); ) {
                int length = 0;
                for (String header; !(header = readLine(in)).isEmpty(); )
                    if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
                String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
                String webhook = request.split(" ")[1].replaceFirst("^/api/v\\d+/webhooks/", "").replaceFirst("\\?.*", "");
                boolean known = webhooks.contains(webhook);
                String error = "{\"message\": \"Unknown Webhook\", \"code\": 10015}";
                System.out.println("[Discord] webhook " + webhook + (known ? " received " + body : " is unknown"));
                if (known) received.add(webhook + " " + body);
                // Every request to a known webhook gets 204 with its query ignored, while Discord
                // answers 200 with the created message when wait=true and 400 for an invalid
                // embed.
                write(secure, known ? "204 No Content\r\n\r\n"
                        : "404 Not Found\r\nContent-Type: application/json\r\nContent-Length: " + error.length() + "\r\n\r\n" + error);
            }
        } catch (IOException e) {
            System.out.println("[Discord] " + e);
        }
    }

    private static void write(Socket socket, String response) throws IOException {
        socket.getOutputStream().write(("HTTP/1.1 " + response).getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    // One line without its line break; empty at the end of the stream.
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; )
            if (c != '\r') line.append((char) c);
        return line.toString();
    }
}
