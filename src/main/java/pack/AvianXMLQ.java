package pack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts an XML query to RCSB's search and reads the PDB ids it answers, one a line.
 */
public class AvianXMLQ {
    //RCSB PDB's address, from the system property rcsb.url; the structure pages use it too
    public static String rcsbUrl() {
        return System.getProperty("rcsb.url", "https://www.rcsb.org");
    }

    public List<String> postQuery(String xml) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(rcsbUrl() + "/pdb/rest/search").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            // The whole XML is URL-encoded and sent as the raw body with no field name; encoding
            // and bytes both use UTF-8.
            out.write(URLEncoder.encode(xml, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        }
        List<String> ids = new ArrayList<>();
        // An error status such as 404 or 500 makes getInputStream throw IOException.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped and ids trimmed, so an empty answer yields an empty
                // list.
                if (!line.isBlank()) ids.add(line.trim());
            }
        }
        return ids;
    }
}
