-- Rebuild (from the project root):
--   sqlite3 /tmp/puxaassunto.db < src/main/assets-src/puxaassunto.sql && rm -f src/main/assets/puxaassunto.zip &&
--   zip -j -X src/main/assets/puxaassunto.zip /tmp/puxaassunto.db && rm /tmp/puxaassunto.db
-- (the script drops and recreates its tables and ends with VACUUM, so it can run over an existing file)
--
-- Content database of the older screens (ricci.software.puxaassunto), bundled zipped as
-- assets/puxaassunto.zip (R.string.nomebancozip) with the one entry puxaassunto.db (R.string.nomebanco).
-- Apresentacao unzips it into the databases folder on first start (storage.DatabaseImporter) and
-- data.DatabaseHelper reads and writes it.
--
-- TEMAS.TIPO_COD: 1 = mensagens, 2 = frases. TEM_STATUS: 0 or 1 new, 2 seen. TEM_NOVAS: new phrases.
-- TEMAS.TEM_ORDEM: clicks. TEM_NOTIFICACAO: 1 = the theme takes part in the phrase of the day.
-- TEXTOS.TEX_FAVORITA: 1 = favourite (Apresentacao keeps these across a re-import of this file).
-- TEXTOS.TEX_TITULO: a title of its own; empty = the theme's title.
-- EUNUNCA: the "Eu nunca" texts that AtualizaBanco syncs.
-- VERSAO.VERSAO: 287, the version the older screens ship; below it Apresentacao re-imports this file.
-- VERSAO.TIPO: the database type sent to the server (1).

BEGIN TRANSACTION;

DROP TABLE IF EXISTS TEMAS;
DROP TABLE IF EXISTS TEXTOS;
DROP TABLE IF EXISTS EUNUNCA;
DROP TABLE IF EXISTS VERSAO;

CREATE TABLE TEMAS (
    TEM_COD INTEGER PRIMARY KEY,
    TEM_STATUS INTEGER,
    TIPO_COD INTEGER,
    TEM_NOVAS INTEGER,
    TEM_ORDEM INTEGER,
    TEM_DESCRICAO TEXT,
    TEM_TITULO TEXT,
    TEM_NOTIFICACAO INTEGER
);

CREATE TABLE TEXTOS (
    TEX_COD INTEGER PRIMARY KEY,
    TEX_TEXTO TEXT,
    TEX_AUTOR TEXT,
    TEM_COD INTEGER,
    TEX_FAVORITA INTEGER DEFAULT 0,
    TEX_TITULO TEXT,
    TIPO_COD INTEGER
);

CREATE TABLE EUNUNCA (
    EUN_COD INTEGER PRIMARY KEY,
    EUN_TEXTO TEXT,
    EUN_TEMA INTEGER
);

CREATE TABLE VERSAO (
    VERSAO INTEGER,
    TIPO INTEGER
);

INSERT INTO TEMAS (TEM_COD, TEM_STATUS, TIPO_COD, TEM_NOVAS, TEM_ORDEM, TEM_DESCRICAO, TEM_TITULO, TEM_NOTIFICACAO) VALUES
    (12, 0, 1, 0, 0, 'Bom dia',             'Mensagens de bom dia',                    1),
    (14, 0, 1, 0, 0, 'Paquera',             'Mensagens para paquerar',                 1),
    (22, 1, 1, 0, 0, 'Conversa com amigos', 'Mensagens para puxar assunto com amigos', 0),
    (28, 2, 2, 0, 0, 'Amizade',             'Frases de amizade',                       1),
    (37, 2, 2, 2, 0, 'Motivação',           'Frases de motivação',                     0);

-- TEX_COD = theme * 100 + n, so codes are unique across themes.
INSERT INTO TEXTOS (TEX_COD, TEX_TEXTO, TEX_AUTOR, TEM_COD, TEX_FAVORITA, TEX_TITULO, TIPO_COD) VALUES
    (1201, 'Bom dia! Que o seu dia seja leve e cheio de coisas boas.', '', 12, 0, '', 1),
    (1202, 'Bom dia! Já tomou café ou ainda está acordando?', '', 12, 0, '', 1),
    (1203, 'Passando para desejar um ótimo dia. Quais são os planos de hoje?', '', 12, 0, '', 1),
    (1401, 'Você acredita em amor à primeira vista ou eu passo aqui de novo?', '', 14, 0, '', 1),
    (1402, 'Estou organizando meu fim de semana. Você tem lugar na agenda?', '', 14, 0, '', 1),
    (1403, 'Se eu te convidasse para um sorvete, você aceitaria?', '', 14, 0, '', 1),
    (2201, 'E aí, sumido! Como andam as coisas?', '', 22, 0, '', 1),
    (2202, 'Qual foi a melhor coisa que aconteceu com você esta semana?', '', 22, 0, '', 1),
    (2203, 'Bora marcar alguma coisa no fim de semana?', '', 22, 0, '', 1),
    (2801, 'A amizade é uma alma que habita dois corpos.', 'Aristóteles', 28, 0, '', 2),
    (2802, 'Quem tem um amigo tem tudo.', 'Provérbio popular', 28, 0, '', 2),
    (2803, 'Amigos são a família que a gente escolhe.', '', 28, 0, '', 2),
    (3701, 'Não importa o quão devagar você vá, desde que não pare.', 'Confúcio', 37, 0, '', 2),
    (3702, 'Grandes caminhadas começam com um pequeno passo.', 'Provérbio chinês', 37, 0, '', 2),
    (3703, 'O esforço de hoje é o resultado de amanhã.', '', 37, 0, '', 2);

INSERT INTO EUNUNCA (EUN_COD, EUN_TEXTO, EUN_TEMA) VALUES
    (1, 'Eu nunca viajei sozinho.', 1),
    (2, 'Eu nunca esqueci o aniversário de um amigo.', 1),
    (3, 'Eu nunca mandei mensagem para a pessoa errada.', 1);

INSERT INTO VERSAO (VERSAO, TIPO) VALUES (287, 1);

COMMIT;

VACUUM;
