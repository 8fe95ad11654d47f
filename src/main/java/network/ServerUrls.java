package network;

import com.zalbelia.puxaassunto.http.Links;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses, user and key of the older screens' server requests. They come from the program's
 * settings file (com/zalbelia/puxaassunto/http/servidor.properties): url_servidor, to which each
 * path is added, usuario_servidor and chave_servidor; the GIF service's ones from url_tenor (read
 * through http.Links) and chave_tenor.
 */
public class ServerUrls {

    public static final ServerUrlSet current = new ServerUrlSet(load());

    private static Properties load() {
        final Properties properties = new Properties();
        try (InputStream in = Links.class.getResourceAsStream("servidor.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("servidor.properties não encontrado", e);
        }
        return properties;
    }

    /** The server's URLs and the app's user and key on it. */
    public static class ServerUrlSet {
        private final Properties properties;

        ServerUrlSet(Properties properties) {
            this.properties = properties;
        }

        private String url(String path) {
            return properties.getProperty("url_servidor") + path;
        }

        /** Content database version check. */
        public String getVersionUrl() {
            return url("antigo/versao");
        }

        /** Changed themes. */
        public String getDownloadUrl() {
            return url("antigo/temas");
        }

        /** Changed phrases. */
        public String getFirstSyncUrl() {
            return url("antigo/frases");
        }

        /** Changed "Eu nunca" texts. */
        public String getSecondSyncUrl() {
            return url("antigo/eununca");
        }

        /** Where the full content database is offered. */
        public String getBankUrl() {
            return url("antigo/banco");
        }

        /** The app's newest version. */
        public String getAppVersionUrl() {
            return url("antigo/app");
        }

        /** Phrase suggestions and phrases saved to the account. */
        public String getSuggestionUrl() {
            return url("antigo/sugestao");
        }

        /** Error reports. */
        public String getReportUrl() {
            return url("antigo/relato");
        }

        public String getUser() {
            return properties.getProperty("usuario_servidor");
        }

        public String getKey() {
            return properties.getProperty("chave_servidor");
        }
    }

    /** The GIF service. */
    public static class Companion {

        public static String getRegisterShareUrl() {
            return Links.INSTANCE.tenor() + "registershare";
        }

        public static String getApiKey() {
            return current.properties.getProperty("chave_tenor");
        }
    }
}
