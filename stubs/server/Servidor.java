/*
 * Servidor: a small working replacement for the app's API server (every URL of http.Links) and for
 * the GIF service (Tenor v1: /v1/anonid, /v1/trending, /v1/search, /v1/registershare), which
 * cannot be had here. One Java file on the JDK alone, listening on 127.0.0.1 only:
 *
 *     java stubs/server/Servidor.java [port] [dataDir]      (defaults: 8089, stubs/server/dados)
 *
 * It reads its data from JSON files in dataDir at start and writes each changed file back at
 * once: versoes.json (its app and content-database versions), temas.json and frases.json (its
 * content, each row with the database version it came with), gifs.json and gifs/*.gif (the GIF
 * catalogue), and, made on first change, sugestoes.json, correcoes.json, contatos.json,
 * cliques.json, usuarios.json, compartilhamentos.json, anonids.json and segredo.txt (the key that signs tokens,
 * so that tokens stay valid across restarts).
 *
 * It also serves the older app's API under /antigo/ (see there): content version, the changes
 * of themes, phrases and "eu nunca" texts (eununca.json), the whole content database
 * (puxaassunto.zip in dataDir), the app's version, suggestions and error reports.
 *
 * App calls answer JSON with "codigo" (200 = done) and "msg"; the HTTP status follows codigo,
 * except that codigo 204 ("nothing newer") travels as HTTP 200 so that it can carry a body.
 * Parameters are read from the query string, as the app's Ion postBody sends them on a POST.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Servidor {

  /** Rows per page of themes, of phrases and of a user's suggestions. */
  static final int PAGINA = 50;
  /** Entries of the top themes / top phrases answers. */
  static final int TOP = 20;
  /** Seconds a token lives. The app refreshes once fewer than 30 minutes remain. */
  static final long VALIDADE_TOKEN = 3600;
  static final int LIMITE_CORPO = 64 * 1024;
  static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
  static final Pattern NOME_GIF = Pattern.compile("^[A-Za-z0-9_-]+\\.gif$");
  /**
   * The older app's whole content database (its version 287), zipped as the app's asset is, in the
   * data folder: a copy of src/main/assets/puxaassunto.zip.
   */
  static final String ZIP_ANTIGO = "puxaassunto.zip";

  private final Path dados;
  private final Object trava = new Object();
  private final SecureRandom aleatorio = new SecureRandom();
  private final byte[] segredo;

  private final Map<String, Object> versoes;
  private final List<Map<String, Object>> temas;
  private final List<Map<String, Object>> frases;
  private final List<Map<String, Object>> gifs;
  private final List<Map<String, Object>> sugestoes;
  private final List<Map<String, Object>> correcoes;
  private final List<Map<String, Object>> contatos;
  private final List<Map<String, Object>> cliques;
  private final List<Map<String, Object>> usuarios;
  private final List<Map<String, Object>> compartilhamentos;
  private final List<Map<String, Object>> anonIds;
  private final List<Map<String, Object>> euNunca;

  public static void main(String[] args) throws IOException {
    int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path pasta = Paths.get(args.length > 1 ? args[1] : "stubs/server/dados");
    if (!Files.isDirectory(pasta)) {
      throw new IOException("Pasta de dados não encontrada: " + pasta.toAbsolutePath());
    }
    Servidor servidor = new Servidor(pasta);
    HttpServer http =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
    http.createContext("/", servidor::atende);
    http.setExecutor(Executors.newFixedThreadPool(4));
    http.start();
    System.out.println("Servidor ouvindo em http://127.0.0.1:" + http.getAddress().getPort()
        + "/ (dados: " + pasta.toAbsolutePath() + ")");
  }

  Servidor(Path dados) throws IOException {
    this.dados = dados;
    versoes = objeto(le("versoes.json", new LinkedHashMap<String, Object>()));
    temas = lista("temas.json");
    frases = lista("frases.json");
    gifs = lista("gifs.json");
    sugestoes = lista("sugestoes.json");
    correcoes = lista("correcoes.json");
    contatos = lista("contatos.json");
    cliques = lista("cliques.json");
    usuarios = lista("usuarios.json");
    compartilhamentos = lista("compartilhamentos.json");
    anonIds = lista("anonids.json");
    euNunca = lista("eununca.json");
    segredo = carregaSegredo();
    // Each GIF's dimensions and size come from its files; an entry whose file is missing is left
    // out of the catalogue.
    gifs.removeIf(
        gif -> !mediaGif(gif, "arquivo", "_gif") || !mediaGif(gif, "arquivo_tiny", "_tiny"));
  }

  // ---------------------------------------------------------------------------------------------
  // HTTP

  /** A request error answered with codigo and msg. */
  static final class ErroPedido extends Exception {
    private static final long serialVersionUID = 1L;
    final int codigo;

    ErroPedido(int codigo, String msg) {
      super(msg);
      this.codigo = codigo;
    }
  }

  static final class Resposta {
    final int status;
    final String tipo;
    final byte[] corpo;

    Resposta(int status, String tipo, byte[] corpo) {
      this.status = status;
      this.tipo = tipo;
      this.corpo = corpo;
    }
  }

  void atende(HttpExchange ex) {
    Resposta r;
    try {
      r = roteia(ex);
    } catch (ErroPedido e) {
      r = codigo(e.codigo, e.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      r = codigo(500, "Erro interno: " + e);
    }
    try {
      ex.getResponseHeaders().set("Content-Type", r.tipo);
      boolean semCorpo = r.corpo.length == 0 || ex.getRequestMethod().equals("HEAD");
      ex.sendResponseHeaders(r.status, semCorpo ? -1 : r.corpo.length);
      if (!semCorpo) {
        try (OutputStream saida = ex.getResponseBody()) {
          saida.write(r.corpo);
        }
      }
    } catch (IOException e) {
      System.err.println("Falha ao responder: " + e);
    } finally {
      ex.close();
      System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.status);
    }
  }

  private Resposta roteia(HttpExchange ex) throws IOException, ErroPedido {
    String metodo = ex.getRequestMethod();
    String caminho = ex.getRequestURI().getPath();
    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
    if (caminho.startsWith("/gifs/")) {
      return arquivoGif(metodo, caminho.substring("/gifs/".length()));
    }
    synchronized (trava) {
      if (caminho.startsWith("/v1/")) {
        return tenor(metodo, caminho.substring("/v1/".length()), q, base(ex));
      }
      return api(metodo, caminho.replaceAll("^/+|/+$", ""), q, ex);
    }
  }

  private Resposta api(String metodo, String rota, Map<String, String> q, HttpExchange ex)
      throws IOException, ErroPedido {
    if (rota.startsWith("antigo/")) {
      return antigo(metodo, rota.substring("antigo/".length()), q, ex);
    }
    String aceito;
    switch (rota) {
      case "auth/refresh":
      case "sugestoes":
      case "contato":
      case "ml/tema-clicado":
      case "ml/texto-clicado":
      case "ml/tema-notifica":
      case "ml/usuario":
        aceito = "POST";
        break;
      case "frases":
        aceito = metodo.equals("POST") ? "POST" : "GET";
        break;
      case "versao/app":
      case "versao/db":
      case "temas":
      case "top/temas":
      case "top/frases":
        aceito = "GET";
        break;
      default:
        return codigo(404, "Caminho não encontrado: /" + rota);
    }
    if (!aceito.equals(metodo)) return codigo(405, "Método não aceito: " + metodo);
    String autorizacao = ex.getRequestHeaders().getFirst("Authorization");
    if (rota.equals("auth/refresh")) return refresh(autorizacao);
    if (!tokenValido(autorizacao)) return codigo(401, "Token inválido ou expirado");
    switch (rota) {
      case "versao/app":
        return versaoApp(q);
      case "versao/db":
        return versaoDb(q);
      case "temas":
        return temas(q);
      case "frases":
        return metodo.equals("GET") ? listaFrases(q) : grava(q, corpo(ex));
      case "sugestoes":
        return grava(q, corpo(ex));
      case "contato":
        return contato(q, ex.getRequestHeaders().getFirst("Accept-Language"));
      case "top/temas":
        return top("tema", "tem_cod");
      case "top/frases":
        return top("texto", "tex_cod");
      case "ml/usuario":
        return usuario(q);
      default:
        return clique(rota.substring("ml/".length()), q);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Tokens: "<nonce>.<exp>.<HMAC-SHA256 of nonce.exp>", signed with the key in segredo.txt.

  private Resposta refresh(String autorizacao) {
    // The caller's credential is taken as it comes: any non-empty value is accepted.
    if (autorizacao == null || autorizacao.isBlank()) {
      return codigo(401, "Credencial ausente");
    }
    long exp = agora() + VALIDADE_TOKEN;
    byte[] nonce = new byte[16];
    aleatorio.nextBytes(nonce);
    String corpo = HexFormat.of().formatHex(nonce) + "." + exp;
    Map<String, Object> r = ok("Token emitido");
    r.put("token", corpo + "." + assina(corpo));
    r.put("exp", exp);
    return json(200, r);
  }

  private boolean tokenValido(String autorizacao) {
    if (autorizacao == null || !autorizacao.regionMatches(true, 0, "Bearer ", 0, 7)) return false;
    String token = autorizacao.substring(7).trim();
    int assinatura = token.lastIndexOf('.');
    int validade = token.indexOf('.');
    if (validade <= 0 || assinatura <= validade) return false;
    String corpo = token.substring(0, assinatura);
    byte[] esperada = assina(corpo).getBytes(StandardCharsets.US_ASCII);
    byte[] recebida = token.substring(assinatura + 1).getBytes(StandardCharsets.US_ASCII);
    if (!MessageDigest.isEqual(esperada, recebida)) return false;
    try {
      return Long.parseLong(corpo.substring(validade + 1)) > agora();
    } catch (NumberFormatException e) {
      return false;
    }
  }

  private String assina(String corpo) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(segredo, "HmacSHA256"));
      return Base64.getUrlEncoder().withoutPadding()
          .encodeToString(mac.doFinal(corpo.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private byte[] carregaSegredo() throws IOException {
    Path arquivo = dados.resolve("segredo.txt");
    if (Files.exists(arquivo)) {
      return HexFormat.of().parseHex(Files.readString(arquivo).trim());
    }
    byte[] novo = new byte[32];
    aleatorio.nextBytes(novo);
    escreveArquivo(arquivo, HexFormat.of().formatHex(novo) + "\n");
    return novo;
  }

  // ---------------------------------------------------------------------------------------------
  // Versions and content

  private Resposta versaoApp(Map<String, String> q) throws ErroPedido {
    int doApp = inteiro(q, "versao", null);
    Map<String, Object> app = objeto(versoes.get("app"));
    int atual = inteiro(app.get("versao"), 0);
    if (atual <= doApp) return codigo(204, "Aplicativo atualizado");
    Map<String, Object> d = new LinkedHashMap<>();
    d.put("versao", atual);
    for (String campo : List.of("titulo", "mensagem", "btcancelar", "btok", "site")) {
      d.put(campo, texto(app.get(campo)));
    }
    Map<String, Object> r = ok(texto(app.get("titulo")));
    r.put("dados", d);
    return json(200, r);
  }

  private int versaoDb() {
    return inteiro(objeto(versoes.get("db")).get("versao"), 0);
  }

  private Resposta versaoDb(Map<String, String> q) throws ErroPedido {
    int doUsuario = inteiro(q, "versao_db_usuario", null);
    int atual = versaoDb();
    if (atual <= doUsuario) return codigo(204, "Banco de dados atualizado");
    int novosTemas = entre(temas, doUsuario, atual).size();
    int novasFrases = entre(frases, doUsuario, atual).size();
    Map<String, Object> d = new LinkedHashMap<>();
    d.put("versao", atual);
    d.put("descricao", "Novidades da versão " + atual + ":<br>"
        + quantos(novosTemas, "tema novo", "temas novos") + "<br>"
        + quantos(novasFrases, "frase nova", "frases novas"));
    Map<String, Object> r = ok(texto(objeto(versoes.get("db")).get("titulo")));
    r.put("dados", d);
    return json(200, r);
  }

  /** The themes newer than versao_db_usuario up to versao_db_atualiza, paged by offset. */
  private Resposta temas(Map<String, String> q) throws ErroPedido {
    int de = inteiro(q, "versao_db_usuario", 0);
    int ate = inteiro(q, "versao_db_atualiza", versaoDb());
    List<Map<String, Object>> frasesNovas = entre(frases, de, ate);
    List<Object> linhas = new ArrayList<>();
    for (Map<String, Object> tema : ordena(entre(temas, de, ate), "id")) {
      Map<String, Object> t = copia(tema, "id", "descricao", "titulo", "notificacao", "novas",
          "ordem", "status", "tipo");
      int id = inteiro(tema.get("id"), 0);
      t.put("novas", frasesNovas.stream().filter(f -> inteiro(f.get("tema_id"), 0) == id).count());
      linhas.add(t);
    }
    Map<String, Object> r = ok("Temas");
    r.put("total", linhas.size());
    r.put("dados", pagina(linhas, Math.max(inteiro(q, "offset", 0), 0)));
    return json(200, r);
  }

  /** The page of rows that starts at offset (not below 0). */
  private static List<Object> pagina(List<Object> linhas, int offset) {
    return linhas.subList(Math.min(offset, linhas.size()), Math.min(offset + PAGINA, linhas.size()));
  }

  /**
   * With usuario_id: that user's suggestions of status status_frase (0 pending, 1 accepted),
   * newest first, paged. Without it: the published phrases newer than versao_db_usuario up to
   * versao_db_atualiza, paged by offset.
   */
  private Resposta listaFrases(Map<String, String> q) throws ErroPedido {
    int status = inteiro(q, "status_frase", 1);
    int offset = Math.max(inteiro(q, "offset", 0), 0);
    List<Object> linhas = new ArrayList<>();
    String usuario = q.get("usuario_id");
    if (usuario != null) {
      if (inteiro(q, "acao", 0) != 0) throw new ErroPedido(400, "acao inválida para a lista");
      // Accepted ones are listed only once the phrase they became is in the user's database.
      int versaoUsuario = inteiro(q, "versao_db_atualiza", Integer.MAX_VALUE);
      List<Map<String, Object>> doUsuario = new ArrayList<>();
      for (Map<String, Object> s : sugestoes) {
        if (!usuario.equals(s.get("usuario_id")) || inteiro(s.get("status"), 0) != status) continue;
        if (status == 1) {
          Map<String, Object> frase = busca(frases, "id_app", inteiro(s.get("id_app"), 0));
          if (frase == null || inteiro(frase.get("versao"), 0) > versaoUsuario) continue;
        }
        doUsuario.add(s);
      }
      doUsuario.sort(Comparator.comparingInt((Map<String, Object> s) -> inteiro(s.get("id"), 0))
          .reversed());
      for (Map<String, Object> s : doUsuario) {
        linhas.add(copia(s, "id", "texto", "autor", "tema_id", "id_app", "status", "usuario_id"));
      }
    } else {
      if (status != 1) throw new ErroPedido(400, "usuario_id é obrigatório para sugestões");
      int de = inteiro(q, "versao_db_usuario", 0);
      int ate = inteiro(q, "versao_db_atualiza", versaoDb());
      for (Map<String, Object> f : ordena(entre(frases, de, ate), "id_app")) {
        linhas.add(copia(f, "id_app", "texto", "autor", "tema_id"));
      }
    }
    Map<String, Object> r = ok("Frases");
    r.put("total", linhas.size());
    r.put("dados", pagina(linhas, offset));
    return json(200, r);
  }

  // ---------------------------------------------------------------------------------------------
  // The older app's API (the screens of ricci.software.puxaassunto, under /antigo/): POSTs with
  // the parameters in the query string, each with the app's key, encoded, in TOKEN (any non-empty
  // one is accepted). Its answers carry "status" true or false with "mensagem"; the three change
  // lists carry "STATUS" and "DADOS". Rows changed after the user's version go with their change
  // type: 0 deleted (the row holds "excluido": true), 1 changed (the row came, per its "desde",
  // which defaults to its "versao", with the user's version or before it), 2 new.

  private Resposta antigo(String metodo, String rota, Map<String, String> q, HttpExchange ex)
      throws IOException {
    if (rota.equals(ZIP_ANTIGO)) return arquivoBanco(metodo);
    if (!metodo.equals("POST")) return codigo(405, "Método não aceito: " + metodo);
    boolean lista = List.of("temas", "frases", "eununca").contains(rota);
    Map<String, Object> r = new LinkedHashMap<>();
    try {
      if (limpa(q.get("TOKEN")).isEmpty()) throw new ErroPedido(401, "Chave de acesso ausente");
      switch (rota) {
        case "versao":
          return json(200, versaoAntiga(q));
        case "temas":
        case "frases":
        case "eununca":
          r.put("STATUS", true);
          r.put("DADOS", alteracoes(rota, q));
          return json(200, r);
        case "banco":
          return json(200, bancoAntigo(q, base(ex)));
        case "app":
          Map<String, Object> app = objeto(versoes.get("app"));
          r.put("versao", inteiro(app.get("versao"), 0));
          for (String[] c : new String[][] {{"titulo", "titulo"}, {"mensagem", "mensagem"},
              {"site", "site"}, {"ok", "btok"}, {"cancela", "btcancelar"}}) {
            r.put(c[0], texto(app.get(c[1])));
          }
          return json(200, r);
        case "sugestao":
          // A new suggestion, or with acao=1 a phrase of the app that the user edited and sent.
          Map<String, String> s = new HashMap<>(q);
          s.put("usuario_app_id", q.get("USUARIO"));
          boolean correcao = inteiro(q, "acao", 0) == 1;
          if (correcao) correcao(s); else novaSugestao(s, true);
          return json(200, sim(correcao ? "Frase enviada. Obrigado!" : "Sugestão recebida. Obrigado!"));
        case "relato":
          contato(q, ex.getRequestHeaders().getFirst("Accept-Language"));
          return json(200, sim("Relato enviado. Obrigado!"));
        default:
          return codigo(404, "Caminho não encontrado: /antigo/" + rota);
      }
    } catch (ErroPedido e) {
      r.put(lista ? "STATUS" : "status", false);
      r.put(lista ? "MENSAGEM" : "mensagem", e.getMessage());
      r.put("descricao", "Tente de novo mais tarde.");
      return json(200, r);
    }
  }

  private static Map<String, Object> sim(String mensagem) {
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("status", true);
    r.put("mensagem", mensagem);
    return r;
  }

  /**
   * Against the user's VERSAO and TIPO: another type of database is no longer updated (101: the
   * app's store page); one older than db.sincroniza_desde is downloaded whole (105); else its
   * changes are sent (100). An up-to-date one gets status false.
   */
  private Map<String, Object> versaoAntiga(Map<String, String> q) throws ErroPedido {
    int versao = inteiro(q, "VERSAO", null);
    Map<String, Object> db = objeto(versoes.get("db"));
    int atual = versaoDb();
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("status", true);
    r.put("versaodb", atual);
    r.put("mensagem", texto(db.get("titulo")));
    if (inteiro(q, "TIPO", 1) != inteiro(db.get("tipo"), 1)) {
      r.put("mensagem", "Atualize o aplicativo");
      r.put("descricao", "Este banco de frases não recebe mais novidades.\n"
          + "Instale a versão nova do aplicativo.");
      r.put("code", 101);
    } else if (versao >= atual) {
      r.put("status", false);
      r.put("mensagem", "Banco de dados atualizado");
      r.put("descricao", "Você já tem as frases mais recentes.");
    } else if (versao < inteiro(db.get("sincroniza_desde"), 0)) {
      r.put("descricao", "Seu banco de frases é antigo demais para receber só as novidades.\n"
          + "Baixe o banco completo.");
      r.put("code", 105);
    } else {
      r.put("descricao", "Novidades da versão " + atual + ":\n"
          + quantos(novas(temas, versao, atual), "tema novo", "temas novos") + "\n"
          + quantos(novas(frases, versao, atual), "frase nova", "frases novas"));
      r.put("code", 100);
    }
    return r;
  }

  /** The themes, phrases or "eu nunca" texts changed after VERSAODB up to VERSAOATUALIZA. */
  private List<Object> alteracoes(String tabela, Map<String, String> q) throws ErroPedido {
    int de = inteiro(q, "VERSAODB", null);
    int ate = inteiro(q, "VERSAOATUALIZA", versaoDb());
    List<Object> linhas = new ArrayList<>();
    if (tabela.equals("temas")) {
      for (Map<String, Object> t : alteradas(temas, de, ate, "id")) {
        int id = inteiro(t.get("id"), 0);
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("TEM_COD", id);
        l.put("TEM_STATUS", inteiro(t.get("status"), 0));
        l.put("TIPO_COD", inteiro(t.get("tipo"), 1));
        l.put("TEM_NOVAS", alteradas(frases, de, ate, "id_app").stream().filter(
            f -> inteiro(f.get("tema_id"), 0) == id && alteracao(f, de) == 2).count());
        l.put("TEM_DESCRICAO", texto(t.get("descricao")));
        l.put("TEM_TITULO", texto(t.get("titulo")));
        l.put("TEM_NOTIFICACAO", inteiro(t.get("notificacao"), 0));
        l.put("TEM_TIPO_ALTERACAO", alteracao(t, de));
        linhas.add(l);
      }
    } else if (tabela.equals("frases")) {
      for (Map<String, Object> f : alteradas(frases, de, ate, "id_app")) {
        Map<String, Object> tema = busca(temas, "id", inteiro(f.get("tema_id"), 0));
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("TEX_COD_APP", inteiro(f.get("id_app"), 0));
        l.put("TEX_TEXTO", texto(f.get("texto")));
        l.put("TEX_AUTOR", texto(f.get("autor")));
        l.put("TEM_COD", inteiro(f.get("tema_id"), 0));
        l.put("TIPO_COD", tema == null ? 1 : inteiro(tema.get("tipo"), 1));
        l.put("TIPO_ALTERACAO", alteracao(f, de));
        linhas.add(l);
      }
    } else {
      for (Map<String, Object> e : alteradas(euNunca, de, ate, "id")) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("EUN_COD_APP", inteiro(e.get("id"), 0));
        l.put("EUN_TEXTO", texto(e.get("texto")));
        l.put("EUN_TEMA", inteiro(e.get("tema"), 0));
        l.put("TIPO_ALTERACAO", alteracao(e, de));
        linhas.add(l);
      }
    }
    int offset = Math.min(Math.max(inteiro(q, "OFFSET", 0), 0), linhas.size());
    return linhas.subList(offset, linhas.size());
  }

  /** The rows whose "versao" is newer than de and not newer than ate, deleted ones too, by id. */
  private static List<Map<String, Object>> alteradas(List<Map<String, Object>> linhas, int de,
      int ate, String id) {
    List<Map<String, Object>> r = new ArrayList<>();
    for (Map<String, Object> l : linhas) {
      int v = inteiro(l.get("versao"), 0);
      if (v > de && v <= ate) r.add(l);
    }
    r.sort(Comparator.comparingInt(l -> inteiro(l.get(id), 0)));
    return r;
  }

  /** 0 deleted, 1 changed (the user's database of version de has the row), 2 new. */
  private static int alteracao(Map<String, Object> linha, int de) {
    if (Boolean.TRUE.equals(linha.get("excluido"))) return 0;
    return inteiro(linha.get("desde"), inteiro(linha.get("versao"), 0)) <= de ? 1 : 2;
  }

  private static int novas(List<Map<String, Object>> linhas, int de, int ate) {
    int n = 0;
    for (Map<String, Object> l : alteradas(linhas, de, ate, "versao")) {
      if (alteracao(l, de) == 2) n++;
    }
    return n;
  }

  /** Where the whole database is downloaded: the zip in the data folder, for its type only. */
  private Map<String, Object> bancoAntigo(Map<String, String> q, String base)
      throws IOException, ErroPedido {
    Path zip = dados.resolve(ZIP_ANTIGO);
    if (inteiro(q, "tipo", 1) != inteiro(objeto(versoes.get("db")).get("tipo"), 1)
        || !Files.isRegularFile(zip)) {
      throw new ErroPedido(404, "Banco de dados indisponível");
    }
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("status", true);
    r.put("site", base + "/antigo/" + ZIP_ANTIGO);
    r.put("max", Files.size(zip));
    return r;
  }

  private Resposta arquivoBanco(String metodo) throws IOException {
    if (!metodo.equals("GET") && !metodo.equals("HEAD")) {
      return codigo(405, "Método não aceito: " + metodo);
    }
    Path zip = dados.resolve(ZIP_ANTIGO);
    if (!Files.isRegularFile(zip)) return codigo(404, "Banco de dados indisponível");
    return new Resposta(200, "application/zip", Files.readAllBytes(zip));
  }

  // ---------------------------------------------------------------------------------------------
  // Suggestions, corrections, contact

  /**
   * A JSON body is the edit of a pending suggestion; otherwise acao=0 is a new suggestion and
   * acao=1 a correction, their fields in the query string.
   */
  private Resposta grava(Map<String, String> q, String corpo) throws IOException, ErroPedido {
    if (!corpo.isBlank()) return editaSugestao(q, corpo);
    int acao = inteiro(q, "acao", null);
    if (acao == 0) return novaSugestao(q, false);
    if (acao == 1) return correcao(q);
    throw new ErroPedido(400, "acao inválida: " + acao);
  }

  /** qualquerTema: the older app's, which may name a theme the server does not have (1: none). */
  private Resposta novaSugestao(Map<String, String> q, boolean qualquerTema)
      throws IOException, ErroPedido {
    String texto = exige(q.get("texto"), "Informe o texto da sugestão");
    int tema = qualquerTema ? positivo(q, "tema_id") : temaConhecido(q.get("tema_id"));
    String usuario = limpa(q.get("usuario_app_id"));
    if (usuario.isEmpty() || usuario.equals("_")) {
      throw new ErroPedido(400, "Usuário não identificado");
    }
    Map<String, Object> s = new LinkedHashMap<>();
    s.put("id", proximoId(sugestoes, "id"));
    s.put("usuario_id", usuario);
    s.put("nome_usuario", limpa(q.get("nome_usuario")));
    s.put("email", limpa(q.get("email")));
    s.put("texto", texto);
    s.put("autor", limpa(q.get("autor")));
    s.put("tema_id", tema);
    s.put("status", 0);
    s.put("id_app", null);
    s.put("versao_db_usuario", limpa(q.get("versao_db_usuario")));
    s.put("ambiente", limpa(q.get("ambiente")));
    s.put("criado", agora());
    sugestoes.add(s);
    salva("sugestoes.json", sugestoes);
    Map<String, Object> r = ok("Sugestão recebida. Obrigado!");
    r.put("dados", copia(s, "id", "texto", "autor", "tema_id", "id_app", "status", "usuario_id"));
    return json(200, r);
  }

  private Resposta correcao(Map<String, String> q) throws IOException, ErroPedido {
    String texto = exige(q.get("texto"), "Informe o texto corrigido");
    int idApp = inteiro(q, "id_app", 0);
    if (busca(frases, "id_app", idApp) == null) throw new ErroPedido(404, "Frase não encontrada");
    Map<String, Object> c = new LinkedHashMap<>();
    c.put("id", proximoId(correcoes, "id"));
    c.put("id_app", idApp);
    c.put("tema_id", inteiro(limpa(q.get("tema_id")), 0));
    c.put("texto", texto);
    c.put("autor", limpa(q.get("autor")));
    c.put("email", limpa(q.get("email")));
    c.put("versao_db_usuario", limpa(q.get("versao_db_usuario")));
    c.put("criado", agora());
    correcoes.add(c);
    salva("correcoes.json", correcoes);
    return codigo(200, "Correção enviada. Obrigado!");
  }

  /**
   * The body is the app's FraseServidor: id names the suggestion, which must be pending; texto,
   * autor and tema_id replace its own. A usuario_id in the body or the query must be its owner's.
   */
  private Resposta editaSugestao(Map<String, String> q, String corpo)
      throws IOException, ErroPedido {
    Map<String, Object> edicao;
    try {
      edicao = objeto(LeitorJson.le(corpo));
    } catch (IllegalArgumentException e) {
      throw new ErroPedido(400, "JSON inválido: " + e.getMessage());
    }
    Map<String, Object> s = busca(sugestoes, "id", inteiro(edicao.get("id"), 0));
    if (s == null) throw new ErroPedido(404, "Sugestão não encontrada");
    if (inteiro(s.get("status"), 0) != 0) {
      throw new ErroPedido(409, "Só uma sugestão pendente pode ser alterada");
    }
    String usuario = edicao.get("usuario_id") != null ? texto(edicao.get("usuario_id"))
        : q.get("usuario_id");
    if (usuario != null && !usuario.equals(s.get("usuario_id"))) {
      throw new ErroPedido(403, "A sugestão é de outro usuário");
    }
    String texto = exige(texto(edicao.get("texto")), "Informe o texto da sugestão");
    int tema = temaConhecido(texto(edicao.get("tema_id")));
    s.put("texto", texto);
    s.put("autor", limpa(texto(edicao.get("autor"))));
    s.put("tema_id", tema);
    s.put("alterado", agora());
    salva("sugestoes.json", sugestoes);
    return codigo(200, "Sugestão alterada");
  }

  private Resposta contato(Map<String, String> q, String idioma) throws IOException, ErroPedido {
    String email = limpa(q.get("email"));
    if (!EMAIL.matcher(email).matches()) throw new ErroPedido(400, "E-mail vazio ou inválido");
    String titulo = exige(q.get("titulo"), "Informe o título");
    String mensagem = exige(q.get("mensagem"), "Informe a mensagem");
    Map<String, Object> c = new LinkedHashMap<>();
    c.put("id", proximoId(contatos, "id"));
    c.put("email", email);
    c.put("titulo", titulo);
    c.put("mensagem", mensagem);
    c.put("idioma", idioma == null ? "" : idioma);
    c.put("criado", agora());
    contatos.add(c);
    salva("contatos.json", contatos);
    return codigo(200, "Mensagem enviada. Obrigado!");
  }

  // ---------------------------------------------------------------------------------------------
  // Clicks and tops

  /** tema-clicado (tem_cod), texto-clicado (tex_cod, tem_cod) and tema-notifica (notificacao). */
  private Resposta clique(String tipo, Map<String, String> q) throws IOException, ErroPedido {
    Map<String, Object> c = new LinkedHashMap<>();
    switch (tipo) {
      case "tema-clicado":
        c.put("tipo", "tema");
        c.put("tem_cod", positivo(q, "tem_cod"));
        break;
      case "texto-clicado":
        c.put("tipo", "texto");
        c.put("tex_cod", positivo(q, "tex_cod"));
        c.put("tem_cod", inteiro(q, "tem_cod", 0));
        break;
      default:
        int notificacao = inteiro(q, "notificacao", null);
        if (notificacao != 0 && notificacao != 1) throw new ErroPedido(400, "notificacao: 0 ou 1");
        c.put("tipo", "notifica");
        c.put("tem_cod", positivo(q, "tem_cod"));
        c.put("notificacao", notificacao);
    }
    String usuario = limpa(q.get("usuario_id"));
    c.put("usuario_id", usuario.isEmpty() ? "_" : usuario);
    c.put("momento", agora());
    cliques.add(c);
    salva("cliques.json", cliques);
    return codigo(200, "Registrado");
  }

  /** The user the app sends (Usuario.salvaML): one row per usuario_id, replaced on each send. */
  private Resposta usuario(Map<String, String> q) throws IOException, ErroPedido {
    String id = limpa(q.get("usuario_id"));
    if (id.isEmpty()) throw new ErroPedido(400, "usuario_id obrigatório");
    Map<String, Object> u = new LinkedHashMap<>();
    u.put("usuario_id", id);
    for (String campo : new String[] {"nome", "email", "aniversario", "sexo", "fcm_token"}) {
      u.put(campo, limpa(q.get(campo)));
    }
    u.put("momento", agora());
    usuarios.remove(busca(usuarios, "usuario_id", id));
    usuarios.add(u);
    salva("usuarios.json", usuarios);
    return codigo(200, "Usuário registrado");
  }

  /** The ids most clicked first (ties: most recent click first), with their click counts. */
  private Resposta top(String tipo, String campo) {
    Map<Integer, Map<String, Object>> contagem = new LinkedHashMap<>();
    for (Map<String, Object> c : cliques) {
      if (!tipo.equals(c.get("tipo"))) continue;
      int id = inteiro(c.get(campo), 0);
      Map<String, Object> linha = contagem.computeIfAbsent(id, k -> {
        Map<String, Object> nova = new LinkedHashMap<>();
        nova.put(campo, k);
        nova.put("total", 0L);
        return nova;
      });
      linha.put("total", (Long) linha.get("total") + 1);
      if (c.containsKey("tem_cod") && !campo.equals("tem_cod")) {
        linha.put("tem_cod", c.get("tem_cod"));
      }
      linha.put("ultimo", inteiroLongo(c.get("momento")));
    }
    List<Map<String, Object>> ordem = new ArrayList<>(contagem.values());
    ordem.sort(Comparator.comparingLong((Map<String, Object> l) -> (Long) l.get("total"))
        .thenComparingLong(l -> (Long) l.get("ultimo")).reversed());
    List<Object> linhas = new ArrayList<>();
    for (Map<String, Object> l : ordem.subList(0, Math.min(TOP, ordem.size()))) {
      l.remove("ultimo");
      linhas.add(l);
    }
    Map<String, Object> r = ok(linhas.isEmpty() ? "Nenhum clique registrado" : "Mais clicados");
    r.put("total", linhas.size());
    r.put("dados", linhas);
    return json(200, r);
  }

  // ---------------------------------------------------------------------------------------------
  // GIF service (Tenor v1 paths, parameters and response shape)

  private Resposta tenor(String metodo, String rota, Map<String, String> q, String base)
      throws IOException {
    if (!metodo.equals("GET")) return erroTenor(405, "Método não aceito: " + metodo);
    // Only an empty key is refused here; any non-empty key is accepted, whereas Tenor rejects a
    // key it does not recognise.
    if (limpa(q.get("key")).isEmpty()) return erroTenor(401, "Parâmetro key ausente");
    switch (rota) {
      case "anonid": {
        byte[] id = new byte[8];
        aleatorio.nextBytes(id);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("anon_id", HexFormat.of().formatHex(id));
        a.put("criado", agora());
        anonIds.add(a);
        salva("anonids.json", anonIds);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("anon_id", a.get("anon_id"));
        return json(200, r);
      }
      case "trending": {
        // Most shared first; the catalogue's order among equals.
        List<Map<String, Object>> ordem = new ArrayList<>(gifs);
        ordem.sort(Comparator.comparingLong((Map<String, Object> g) -> compartilhamentos(g))
            .reversed());
        return paginaGifs(ordem, q, base);
      }
      case "search": {
        String busca = normaliza(limpa(q.get("q")));
        if (busca.isEmpty()) return erroTenor(400, "Parâmetro q ausente");
        List<Map<String, Object>> achados = new ArrayList<>();
        for (Map<String, Object> gif : gifs) {
          // Matching here needs every search word to begin some word of the title or tags, and
          // results keep catalogue order; Tenor instead returns results ranked by its own
          // relevance.
          if (combina(gif, busca.split("\\s+"))) achados.add(gif);
        }
        return paginaGifs(achados, q, base);
      }
      case "registershare": {
        Map<String, Object> gif = busca(gifs, "id", limpa(q.get("id")));
        if (gif == null) return erroTenor(404, "GIF não encontrado: " + q.get("id"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", gif.get("id"));
        c.put("anon_id", limpa(q.get("anon_id")));
        c.put("locale", limpa(q.get("locale")));
        c.put("q", limpa(q.get("q")));
        c.put("momento", agora());
        compartilhamentos.add(c);
        salva("compartilhamentos.json", compartilhamentos);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "ok");
        return json(200, r);
      }
      default:
        return erroTenor(404, "Caminho não encontrado: /v1/" + rota);
    }
  }

  /** Every search word must begin some word of the GIF's title or tags (accents ignored). */
  private static boolean combina(Map<String, Object> gif, String[] termos) {
    List<String> palavras = new ArrayList<>();
    List<Object> fontes = new ArrayList<>(lista(gif.get("tags")));
    fontes.add(gif.get("titulo"));
    for (Object fonte : fontes) {
      for (String p : normaliza(texto(fonte)).split("\\s+")) palavras.add(p);
    }
    for (String termo : termos) {
      if (palavras.stream().noneMatch(p -> p.startsWith(termo))) return false;
    }
    return true;
  }

  /** pos is the offset of the page (the app sends its item count); next is the following one. */
  private Resposta paginaGifs(List<Map<String, Object>> itens, Map<String, String> q, String base) {
    int limite;
    int pos;
    try {
      limite = Math.max(1, Math.min(50, inteiro(q, "limit", 20)));
      // pos is read here as a numeric offset, and a value that is not a number gives a 400. Tenor
      // treats pos as the token copied from a previous "next".
      pos = Math.max(0, inteiro(q, "pos", 0));
    } catch (ErroPedido e) {
      return erroTenor(400, e.getMessage());
    }
    String filtro = limpa(q.get("media_filter"));
    // Only GIF formats are ever listed. Tenor's minimal and basic filters also return MP4 formats,
    // and its default returns further video formats.
    List<String> formatos = filtro.equals("minimal") ? List.of("gif", "tinygif")
        : filtro.equals("basic") ? List.of("gif", "tinygif", "nanogif")
        : List.of("gif", "mediumgif", "tinygif", "nanogif");
    List<Object> resultados = new ArrayList<>();
    for (Map<String, Object> gif : itens.subList(Math.min(pos, itens.size()),
        Math.min(pos + limite, itens.size()))) {
      Map<String, Object> media = new LinkedHashMap<>();
      for (String formato : formatos) {
        boolean pequeno = formato.equals("tinygif") || formato.equals("nanogif");
        // mediumgif reuses the full file's entry and nanogif reuses the tiny file's entry, with
        // the same URL, dims and size. Tenor serves a separately sized rendition for each format.
        Map<String, Object> m = new LinkedHashMap<>(objeto(gif.get(pequeno ? "_tiny" : "_gif")));
        m.put("url", base + "/gifs/" + m.get("url"));
        // The preview here is the tiny animated GIF itself, while Tenor's preview is a still image
        // of the media.
        m.put("preview", base + "/gifs/" + gif.get("arquivo_tiny"));
        media.put(formato, m);
      }
      Map<String, Object> r = new LinkedHashMap<>();
      r.put("id", gif.get("id"));
      r.put("title", texto(gif.get("titulo")));
      // content_description just repeats the title here, where Tenor gives its own description of
      // the content.
      r.put("content_description", texto(gif.get("titulo")));
      r.put("created", inteiroLongo(gif.get("criado")));
      r.put("url", base + "/gifs/" + gif.get("arquivo"));
      // itemurl points at the GIF file, whereas Tenor's itemurl is the web page of the post.
      r.put("itemurl", base + "/gifs/" + gif.get("arquivo"));
      r.put("tags", lista(gif.get("tags")));
      // Always false in this stub, whatever the GIF is; Tenor reports this per item.
      r.put("hasaudio", false);
      r.put("shares", compartilhamentos(gif));
      r.put("media", List.of(media));
      resultados.add(r);
    }
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("results", resultados);
    r.put("next", pos + limite < itens.size() ? String.valueOf(pos + limite) : "");
    return json(200, r);
  }

  private long compartilhamentos(Map<String, Object> gif) {
    return compartilhamentos.stream().filter(c -> gif.get("id").equals(c.get("id"))).count();
  }

  /** Puts under chave the format's file name, dims (from the GIF header) and size in bytes. */
  private boolean mediaGif(Map<String, Object> gif, String campo, String chave) {
    String nome = texto(gif.get(campo));
    Path arquivo = dados.resolve("gifs").resolve(nome);
    try {
      byte[] b = Files.readAllBytes(arquivo);
      if (!NOME_GIF.matcher(nome).matches() || b.length < 10
          || !new String(b, 0, 6, StandardCharsets.US_ASCII).startsWith("GIF8")) {
        throw new IOException("não é um GIF");
      }
      Map<String, Object> m = new LinkedHashMap<>();
      m.put("url", nome);
      m.put("dims",
          List.of((b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8));
      m.put("duration", 0);
      m.put("size", b.length);
      gif.put(chave, m);
      return true;
    } catch (IOException e) {
      System.err.println("GIF ignorado (" + arquivo + "): " + e.getMessage());
      return false;
    }
  }

  private Resposta arquivoGif(String metodo, String nome) throws IOException {
    if (!metodo.equals("GET") && !metodo.equals("HEAD")) {
      return erroTenor(405, "Método não aceito: " + metodo);
    }
    Path arquivo = dados.resolve("gifs").resolve(nome);
    if (!NOME_GIF.matcher(nome).matches() || !Files.isRegularFile(arquivo)) {
      return erroTenor(404, "GIF não encontrado: " + nome);
    }
    return new Resposta(200, "image/gif", Files.readAllBytes(arquivo));
  }

  private static Resposta erroTenor(int status, String erro) {
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("code", status);
    r.put("error", erro);
    return json(status, r);
  }

  // ---------------------------------------------------------------------------------------------
  // Helpers

  private static Map<String, Object> ok(String msg) {
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("codigo", 200);
    r.put("msg", msg);
    return r;
  }

  private static Resposta codigo(int codigo, String msg) {
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("codigo", codigo);
    r.put("msg", msg);
    return json(codigo == 204 ? 200 : codigo, r);
  }

  private static Resposta json(int status, Object valor) {
    StringBuilder sb = new StringBuilder();
    escreve(sb, valor, false);
    return new Resposta(status, "application/json; charset=utf-8",
        sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static String base(HttpExchange ex) {
    String host = ex.getRequestHeaders().getFirst("Host");
    if (host == null || host.isBlank()) {
      host = "127.0.0.1:" + ex.getLocalAddress().getPort();
    }
    return "http://" + host;
  }

  private static String corpo(HttpExchange ex) throws IOException, ErroPedido {
    try (InputStream entrada = ex.getRequestBody()) {
      byte[] b = entrada.readNBytes(LIMITE_CORPO + 1);
      if (b.length > LIMITE_CORPO) throw new ErroPedido(413, "Corpo grande demais");
      return new String(b, StandardCharsets.UTF_8);
    }
  }

  private static Map<String, String> query(String bruta) throws ErroPedido {
    Map<String, String> q = new HashMap<>();
    if (bruta == null) return q;
    for (String par : bruta.split("&")) {
      if (par.isEmpty()) continue;
      int igual = par.indexOf('=');
      try {
        String nome = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual),
            StandardCharsets.UTF_8);
        q.put(nome, igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1),
            StandardCharsets.UTF_8));
      } catch (IllegalArgumentException e) {
        throw new ErroPedido(400, "Query inválida: " + par);
      }
    }
    return q;
  }

  /** Query value as an int; padrao when absent or empty; a 400 when it is not a number. */
  private static int inteiro(Map<String, String> q, String nome, Integer padrao)
      throws ErroPedido {
    String v = limpa(q.get(nome));
    if (v.isEmpty()) {
      if (padrao == null) throw new ErroPedido(400, "Parâmetro " + nome + " ausente");
      return padrao;
    }
    try {
      return Integer.parseInt(v);
    } catch (NumberFormatException e) {
      throw new ErroPedido(400, "Parâmetro " + nome + " inválido: " + v);
    }
  }

  private static int positivo(Map<String, String> q, String nome) throws ErroPedido {
    int v = inteiro(q, nome, null);
    if (v <= 0) throw new ErroPedido(400, "Parâmetro " + nome + " inválido: " + v);
    return v;
  }

  private static int inteiro(Object v, int padrao) {
    if (v instanceof Number) return ((Number) v).intValue();
    try {
      return v == null ? padrao : Integer.parseInt(v.toString().trim());
    } catch (NumberFormatException e) {
      return padrao;
    }
  }

  private static long inteiroLongo(Object v) {
    return v instanceof Number ? ((Number) v).longValue() : 0L;
  }

  private static String texto(Object v) {
    return v == null ? "" : v.toString();
  }

  /** Trimmed; "" for null and for the text "null" that the app sends for a null field. */
  private static String limpa(String v) {
    if (v == null) return "";
    String t = v.trim();
    return t.equals("null") ? "" : t;
  }

  private static String exige(String v, String msg) throws ErroPedido {
    String t = limpa(v);
    if (t.isEmpty()) throw new ErroPedido(400, msg);
    return t;
  }

  private int temaConhecido(String valor) throws ErroPedido {
    if (limpa(valor).isEmpty()) throw new ErroPedido(400, "Escolha um tema");
    int id = inteiro(limpa(valor), 0);
    if (busca(temas, "id", id) == null) {
      throw new ErroPedido(400, "Tema inválido: " + limpa(valor));
    }
    return id;
  }

  private static String normaliza(String s) {
    return Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
        .replaceAll("\\p{M}", "").replaceAll("[^a-z0-9\\s]", " ").trim();
  }

  private static String quantos(int n, String um, String varios) {
    return n + " " + (n == 1 ? um : varios);
  }

  private static long agora() {
    return System.currentTimeMillis() / 1000;
  }

  /** The rows whose "versao" is newer than de and not newer than ate, but the deleted ones. */
  private static List<Map<String, Object>> entre(List<Map<String, Object>> linhas, int de,
      int ate) {
    List<Map<String, Object>> r = new ArrayList<>();
    for (Map<String, Object> l : linhas) {
      int v = inteiro(l.get("versao"), 0);
      if (v > de && v <= ate && !Boolean.TRUE.equals(l.get("excluido"))) r.add(l);
    }
    return r;
  }

  private static List<Map<String, Object>> ordena(List<Map<String, Object>> linhas, String campo) {
    linhas.sort(Comparator.comparingInt(l -> inteiro(l.get(campo), 0)));
    return linhas;
  }

  private static Map<String, Object> busca(List<Map<String, Object>> linhas, String campo,
      Object valor) {
    for (Map<String, Object> l : linhas) {
      Object v = l.get(campo);
      if (valor instanceof Integer ? inteiro(v, Integer.MIN_VALUE) == (Integer) valor
          : valor.equals(v)) {
        return l;
      }
    }
    return null;
  }

  private static Map<String, Object> copia(Map<String, Object> origem, String... campos) {
    Map<String, Object> r = new LinkedHashMap<>();
    for (String c : campos) r.put(c, origem.get(c));
    return r;
  }

  private static long proximoId(List<Map<String, Object>> linhas, String campo) {
    long maior = 0;
    for (Map<String, Object> l : linhas) maior = Math.max(maior, inteiro(l.get(campo), 0));
    return maior + 1;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> objeto(Object v) {
    return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
  }

  @SuppressWarnings("unchecked")
  private static List<Object> lista(Object v) {
    return v instanceof List ? (List<Object>) v : new ArrayList<>();
  }

  // ---------------------------------------------------------------------------------------------
  // Files

  private Object le(String nome, Object padrao) throws IOException {
    Path arquivo = dados.resolve(nome);
    if (!Files.exists(arquivo)) return padrao;
    try {
      return LeitorJson.le(Files.readString(arquivo, StandardCharsets.UTF_8));
    } catch (IllegalArgumentException e) {
      throw new IOException(arquivo + ": " + e.getMessage(), e);
    }
  }

  private List<Map<String, Object>> lista(String nome) throws IOException {
    List<Map<String, Object>> r = new ArrayList<>();
    for (Object item : lista(le(nome, new ArrayList<Object>()))) r.add(objeto(item));
    return r;
  }

  /** One row a line, written to a temporary file and moved over the old one. */
  private void salva(String nome, List<Map<String, Object>> linhas) throws IOException {
    StringBuilder sb = new StringBuilder("[\n");
    for (int i = 0; i < linhas.size(); i++) {
      sb.append("  ");
      escreve(sb, linhas.get(i), true);
      sb.append(i + 1 < linhas.size() ? ",\n" : "\n");
    }
    escreveArquivo(dados.resolve(nome), sb.append("]\n").toString());
  }

  private static void escreveArquivo(Path arquivo, String conteudo) throws IOException {
    Path temporario = arquivo.resolveSibling(arquivo.getFileName() + ".tmp");
    Files.writeString(temporario, conteudo, StandardCharsets.UTF_8);
    Files.move(temporario, arquivo, StandardCopyOption.REPLACE_EXISTING,
        StandardCopyOption.ATOMIC_MOVE);
  }

  // ---------------------------------------------------------------------------------------------
  // JSON

  /**
   * Writes maps, collections, strings, numbers, booleans and null. In files (arquivo) the keys
   * that start with "_" are left out and each row gets spaces after its separators.
   */
  private static void escreve(StringBuilder sb, Object v, boolean arquivo) {
    if (v == null) {
      sb.append("null");
    } else if (v instanceof String) {
      String s = (String) v;
      sb.append('"');
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
          case '"': sb.append("\\\""); break;
          case '\\': sb.append("\\\\"); break;
          case '\n': sb.append("\\n"); break;
          case '\r': sb.append("\\r"); break;
          case '\t': sb.append("\\t"); break;
          default:
            if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
      }
      sb.append('"');
    } else if (v instanceof Number || v instanceof Boolean) {
      sb.append(v);
    } else if (v instanceof Map) {
      sb.append('{');
      boolean primeiro = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        String chave = String.valueOf(e.getKey());
        if (arquivo && chave.startsWith("_")) continue;
        if (!primeiro) sb.append(arquivo ? ", " : ",");
        primeiro = false;
        escreve(sb, chave, arquivo);
        sb.append(arquivo ? ": " : ":");
        escreve(sb, e.getValue(), arquivo);
      }
      sb.append('}');
    } else if (v instanceof Collection) {
      sb.append('[');
      boolean primeiro = true;
      for (Object item : (Collection<?>) v) {
        if (!primeiro) sb.append(arquivo ? ", " : ",");
        primeiro = false;
        escreve(sb, item, arquivo);
      }
      sb.append(']');
    } else {
      escreve(sb, v.toString(), arquivo);
    }
  }

  /** A small JSON reader: objects become LinkedHashMap, arrays ArrayList, numbers Long/Double. */
  static final class LeitorJson {
    private final String s;
    private int i;

    private LeitorJson(String s) {
      this.s = s;
    }

    static Object le(String texto) {
      LeitorJson l = new LeitorJson(texto);
      l.espacos();
      Object v = l.valor();
      l.espacos();
      if (l.i != texto.length()) throw l.erro("texto depois do valor");
      return v;
    }

    private IllegalArgumentException erro(String msg) {
      return new IllegalArgumentException(msg + " na posição " + i);
    }

    private void espacos() {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private char atual() {
      if (i >= s.length()) throw erro("fim inesperado");
      return s.charAt(i);
    }

    private void espera(char c) {
      if (atual() != c) throw erro("esperado '" + c + "'");
      i++;
    }

    private Object valor() {
      char c = atual();
      if (c == '{') return objeto();
      if (c == '[') return arranjo();
      if (c == '"') return texto();
      if (s.startsWith("true", i)) {
        i += 4;
        return Boolean.TRUE;
      }
      if (s.startsWith("false", i)) {
        i += 5;
        return Boolean.FALSE;
      }
      if (s.startsWith("null", i)) {
        i += 4;
        return null;
      }
      return numero();
    }

    private Map<String, Object> objeto() {
      Map<String, Object> m = new LinkedHashMap<>();
      espera('{');
      espacos();
      if (atual() == '}') {
        i++;
        return m;
      }
      while (true) {
        espacos();
        String chave = texto();
        espacos();
        espera(':');
        espacos();
        m.put(chave, valor());
        espacos();
        if (atual() == ',') {
          i++;
        } else {
          espera('}');
          return m;
        }
      }
    }

    private List<Object> arranjo() {
      List<Object> l = new ArrayList<>();
      espera('[');
      espacos();
      if (atual() == ']') {
        i++;
        return l;
      }
      while (true) {
        espacos();
        l.add(valor());
        espacos();
        if (atual() == ',') {
          i++;
        } else {
          espera(']');
          return l;
        }
      }
    }

    private String texto() {
      espera('"');
      StringBuilder sb = new StringBuilder();
      while (true) {
        char c = atual();
        i++;
        if (c == '"') return sb.toString();
        if (c != '\\') {
          sb.append(c);
          continue;
        }
        char e = atual();
        i++;
        switch (e) {
          case 'b': sb.append('\b'); break;
          case 'f': sb.append('\f'); break;
          case 'n': sb.append('\n'); break;
          case 'r': sb.append('\r'); break;
          case 't': sb.append('\t'); break;
          case 'u':
            if (i + 4 > s.length()) throw erro("escape \\u incompleto");
            try {
              sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
            } catch (NumberFormatException x) {
              throw erro("escape \\u inválido");
            }
            i += 4;
            break;
          case '"':
          case '\\':
          case '/':
            sb.append(e);
            break;
          default:
            throw erro("escape inválido");
        }
      }
    }

    private Number numero() {
      int inicio = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      String n = s.substring(inicio, i);
      if (n.isEmpty()) throw erro("valor inválido");
      try {
        if (n.matches("-?\\d+")) return Long.parseLong(n);
        return Double.parseDouble(n);
      } catch (NumberFormatException x) {
        throw erro("número inválido");
      }
    }
  }
}
