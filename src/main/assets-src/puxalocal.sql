-- Rebuild (from the project root): sqlite3 src/main/assets/puxalocal.db < src/main/assets-src/puxalocal.sql
-- (the script drops and recreates its tables and ends with VACUUM, so it can run over an existing file)
--
-- Content database bundled as assets/puxalocal.db. ActivityAtualizaBanco.copiaBanco copies it to the
-- app's databases folder and BancoAsset (TemaAssetDAO, FraseAssetDAO) opens it; FavoritasDAO reads
-- TEXTOS and TEMAS through the alias puxaLocal.
--
-- TEMAS.TIPO_COD: 1 = mensagens (Constants.TIPO_MENSAGEM), 2 = frases (Constants.TIPO_FRASE).
-- TEMAS.TEM_STATUS: 0 or 1 shows the "novo" badge, 2 means seen. TEM_NOVAS: new phrases shown as "+N".
-- TEMAS.TEM_ORDEM: clicks, raised by FragmentTemas. TEM_NOTIFICACAO is written by TemaAssetDAO.grava only.
-- TEM_COD and TEX_COD are the keys that TemaAssetDAO.grava / FraseAssetDAO.grava replace on.
-- VERSAO.VERSAO must be > 0: after the copy, BancoAsset.atualizaBanco(333) updates the rows with
-- versao > 0 (bound as the text '0', so the column needs INTEGER affinity). VERSAO.TIPO is the
-- "ambiente" sent to the server.

BEGIN TRANSACTION;

DROP TABLE IF EXISTS TEMAS;
DROP TABLE IF EXISTS TEXTOS;
DROP TABLE IF EXISTS VERSAO;

CREATE TABLE TEMAS (
    TEM_COD INTEGER PRIMARY KEY,
    TEM_DESCRICAO TEXT,
    TEM_TITULO TEXT,
    TEM_NOTIFICACAO INTEGER,
    TEM_NOVAS INTEGER,
    TEM_ORDEM INTEGER,
    TEM_STATUS INTEGER,
    TIPO_COD INTEGER
);

CREATE TABLE TEXTOS (
    TEX_COD INTEGER PRIMARY KEY,
    TEX_TEXTO TEXT,
    TEX_AUTOR TEXT,
    TEM_COD INTEGER
);

CREATE TABLE VERSAO (
    VERSAO INTEGER,
    TIPO TEXT
);

-- Themes. 12, 14, 22, 28 and 37 are among NotificacaoDAO.gravaTemasPadrao's default notification themes.
INSERT INTO TEMAS (TEM_COD, TEM_DESCRICAO, TEM_TITULO, TEM_NOTIFICACAO, TEM_NOVAS, TEM_ORDEM, TEM_STATUS, TIPO_COD) VALUES
    (3,  'Depois do match',     'Mensagens para depois do match',   0, 2, 0, 2, 1),
    (12, 'Bom dia',             'Mensagens de bom dia',             1, 0, 0, 0, 1),
    (14, 'Paquera',             'Mensagens para paquerar',          1, 0, 0, 0, 1),
    (22, 'Conversa com amigos', 'Mensagens para puxar assunto com amigos', 1, 0, 0, 1, 1),
    (5,  'Reflexão',            'Frases de reflexão',               0, 0, 0, 2, 2),
    (28, 'Amizade',             'Frases de amizade',                1, 0, 0, 0, 2),
    (37, 'Motivação',           'Frases de motivação',              1, 0, 0, 1, 2),
    (51, 'Humor',               'Frases de humor',                  0, 3, 0, 2, 2);

-- Phrases. TEX_COD = theme * 100 + n, so codes are unique across themes.
INSERT INTO TEXTOS (TEX_COD, TEX_TEXTO, TEX_AUTOR, TEM_COD) VALUES
    (301, 'Vi que você também gosta de viajar. Qual foi o lugar mais bonito que você já conheceu?', '', 3),
    (302, 'Se a gente fosse tomar um café agora, você pediria o quê?', '', 3),
    (303, 'Seu perfil me deixou curioso: qual é a história por trás da sua foto favorita?', '', 3),
    (304, 'Pizza ou hambúrguer? Dependendo da resposta, já sei se vamos nos dar bem.', '', 3),
    (305, 'Qual é a série que você indicaria para alguém que acabou de conhecer?', '', 3),

    (1201, 'Bom dia! Que o seu dia seja leve e cheio de coisas boas.', '', 12),
    (1202, 'Bom dia! Já tomou café ou ainda está acordando?', '', 12),
    (1203, 'Passando para desejar um ótimo dia. Quais são os planos de hoje?', '', 12),
    (1204, 'Bom dia! Acordei lembrando de você e resolvi mandar uma mensagem.', '', 12),
    (1205, 'Um novo dia, uma nova chance. Bom dia!', '', 12),
    (1206, 'Bom dia! Dormiu bem?', '', 12),

    (1401, 'Você acredita em amor à primeira vista ou eu passo aqui de novo?', '', 14),
    (1402, 'Estou organizando meu fim de semana. Você tem lugar na agenda?', '', 14),
    (1403, 'Seu sorriso é o melhor jeito de começar uma conversa.', '', 14),
    (1404, 'Se eu te convidasse para um sorvete, você aceitaria?', '', 14),
    (1405, 'Preciso confessar: fiquei sem assunto só de olhar para você.', '', 14),

    (2201, 'E aí, sumido! Como andam as coisas?', '', 22),
    (2202, 'Lembrei daquela nossa viagem hoje. Quando vamos repetir?', '', 22),
    (2203, 'Qual foi a melhor coisa que aconteceu com você esta semana?', '', 22),
    (2204, 'Estou precisando de uma indicação de filme. O que você viu de bom?', '', 22),
    (2205, 'Bora marcar alguma coisa no fim de semana?', '', 22),
    (2206, 'Se você pudesse largar tudo amanhã, para onde iria?', '', 22),

    (501, 'Enquanto se adia a vida, ela passa.', 'Sêneca', 5),
    (502, 'Ninguém pode entrar duas vezes no mesmo rio.', 'Heráclito', 5),
    (503, 'Só sei que nada sei.', 'Sócrates', 5),
    (504, 'Tudo vale a pena se a alma não é pequena.', 'Fernando Pessoa', 5),
    (505, 'Quem olha para fora sonha; quem olha para dentro desperta.', '', 5),

    (2801, 'A amizade é uma alma que habita dois corpos.', 'Aristóteles', 28),
    (2802, 'Quem tem um amigo tem tudo.', 'Provérbio popular', 28),
    (2803, 'Amigo é aquele que chega quando todos já foram embora.', '', 28),
    (2804, 'Amigos são a família que a gente escolhe.', '', 28),
    (2805, 'Uma boa conversa entre amigos vale mais que mil conselhos.', '', 28),

    (3701, 'Não importa o quão devagar você vá, desde que não pare.', 'Confúcio', 37),
    (3702, 'Grandes caminhadas começam com um pequeno passo.', 'Provérbio chinês', 37),
    (3703, 'Quem sabe faz a hora, não espera acontecer.', '', 37),
    (3704, 'O esforço de hoje é o resultado de amanhã.', '', 37),
    (3705, 'Acredite no seu potencial e comece agora.', '', 37),
    (3706, 'Devagar se vai ao longe.', 'Provérbio popular', 37),

    (5101, 'Eu não sou preguiçoso, só estou no modo economia de energia.', '', 51),
    (5102, 'Minha dieta começa na segunda. Qual segunda, ainda não decidi.', '', 51),
    (5103, 'Quem ri por último não entendeu a piada.', 'Provérbio popular', 51),
    (5104, 'Acordar cedo é fácil; difícil é sair da cama.', '', 51);

INSERT INTO VERSAO (VERSAO, TIPO) VALUES (1, 'producao');

COMMIT;

VACUUM;
