-- PostgreSQL schema of the hydrological back end.

create table stations_hydro (
    codestation integer primary key,
    codehydro varchar(50),
    nom varchar(255),
    typestation varchar(50),
    datecreation timestamp,
    datefermeture timestamp,
    x double precision,
    y double precision,
    typeprojection double precision,
    altitude double precision,
    commentaires text,
    codecommune varchar(10),
    codecontact integer,
    localisation varchar(255),
    codebassinversant double precision,
    nomcourseau varchar(255),
    codebassinversant2 double precision,
    pk double precision,
    superficiebv double precision,
    ponctuel boolean,
    calculhydro boolean,
    codepays varchar(10),
    codequalitointer double precision,
    loginmaj varchar(50),
    datemaj timestamp,
    typepointeau varchar(50),
    natureobjethydro varchar(50),
    codecommunedeclaration varchar(10)
);

create table evenements_hydro (
    codestation integer not null,
    numero integer not null,
    dateevenement timestamp,
    volt double precision,
    commentaires text,
    chgtpiles varchar(10),
    graphique varchar(10),
    exportbanque varchar(10),
    type varchar(50),
    probleme text,
    solution text,
    heureevenement timestamp,
    razstation varchar(10),
    valeurcalee double precision,
    temperaturesonde double precision,
    temperaturecentrale double precision,
    codecontact integer,
    ns double precision,
    nc double precision,
    datecloture timestamp,
    codecampagne integer,
    loginmaj varchar(50),
    datemaj timestamp,
    primary key (codestation, numero)
);

create table lien_hydro_masse_eau (
    code_me varchar(50) not null,
    codestation integer not null,
    primary key (code_me, codestation)
);

-- Each station has its own measure table, named after its codestation: hydro_1 for station 1,
-- and so on, all of this layout.
create table hydro_1 (
    date timestamp not null,
    valeur double precision
);
