// Replacement of the app's web service, which cannot be had here. It answers the operations that
// the app POSTs (form fields, JSON replies) from datos.json and from accounts that it keeps in
// memory, plus GET /noticias, /faq, the update file and one placeholder picture. No dependencies.
// Start: node stubs/servidor.js [port, default 8085] [latest package, default from datos.json]
'use strict';
const http = require('http');
const crypto = require('crypto');
const datos = require('./datos.json');
const imagenProvisional = require('fs').readFileSync(require('path').join(__dirname, 'imagen.png')); // every series picture

const puerto = Number(process.argv[2] || 8085);
const ultimoPaquete = process.argv[3] || datos.ultimoPaquete;

const cuentas = new Map();      // email -> account
const clavesPro = new Map();    // proKey -> first email that used it
const reportes = [];
let siguienteUsuario = 1;
let siguientePerfil = 1;

const hoy = () => new Date().toISOString().slice(0, 10);
const normalizar = (t) => String(t).normalize('NFD').replace(/[\u0300-\u036f]/g, '').toLowerCase();
const serie = (slug) => datos.series.find((s) => s.slug === slug);
const seriePorId = (id) => datos.series.find((s) => String(s.id) === String(id));
// A series is found by the first segment of its URL's path, whatever the host.
const seriePorUrl = (url) => { try { return serie(decodeURIComponent(new URL(url).pathname.split('/')[1])); } catch (e) { return undefined; } };
const puntuacion = (s) => s.votos.reduce((a, b) => a + b, 0);
const media = (s) => (s.votos.length ? puntuacion(s) / s.votos.length : 0);

function urls(base) {
  const url = (s) => `${base}/${s.slug}/`;
  const imagen = (s) => `${base}/image/${s.slug}.jpg`;
  const breve = (s) => ({ Titulo: s.titulo, Imagen: imagen(s), Url: url(s), Sinopsis: s.sinopsis });
  return { url, imagen, breve };
}

function cuentaNueva(email, proKey) {
  const perfiles = [1, 2, 3].map((n) => ({
    idPerfil: siguientePerfil++, alias: `Perfil ${n}`, imagen: '', favoritos: [], listas: [], vistos: {}, viendo: [],
  }));
  return { idUsuario: siguienteUsuario++, email, proKey, token: '', perfiles, vistosHoy: { fecha: hoy(), total: 0 } };
}

function perfil(id) {
  for (const c of cuentas.values()) {
    const p = c.perfiles.find((x) => String(x.idPerfil) === String(id));
    if (p) return { cuenta: c, perfil: p };
  }
  return {};
}

function vistosHoy(cuenta) {
  if (cuenta.vistosHoy.fecha !== hoy()) cuenta.vistosHoy = { fecha: hoy(), total: 0 };
  return cuenta.vistosHoy;
}

const limite = () => (datos.happyHour ? datos.limiteEpisodios * 2 : datos.limiteEpisodios);
const listaVistos = (mapa) => Object.entries(mapa).map(([Titulo, eps]) => ({ Titulo, Vistos: eps.map((e) => ({ Episodio: e })) }));
const entradaLista = (a) => ({ idanime: Number(a.idanime) || 0, Titulo: a.titulo, Imagen: a.imagen, Url: a.url });

function datosIniciales(p, base) {
  const { url, imagen } = urls(base);
  const email = p.email || '';
  const proKey = p.proKey || '';
  const vinculado = proKey ? clavesPro.get(proKey) : undefined;
  const fraude = vinculado !== undefined && vinculado !== email;
  if (proKey && vinculado === undefined) clavesPro.set(proKey, email);
  if (!fraude && !cuentas.has(email)) cuentas.set(email, cuentaNueva(email, proKey));
  const cuenta = cuentas.get(email) || cuentaNueva(email, proKey);

  const generos = new Map();
  datos.series.forEach((s) => s.generos.forEach((g) => generos.set(g, (generos.get(g) || 0) + 1)));
  const top = [...datos.series].sort((a, b) => media(b) - media(a)).slice(0, 10);
  const vistosCuenta = {};
  cuenta.perfiles.forEach((pf) => Object.entries(pf.vistos).forEach(([t, eps]) => {
    vistosCuenta[t] = [...new Set([...(vistosCuenta[t] || []), ...eps])];
  }));

  return {
    idUsuario: cuenta.idUsuario, esPro: 0, estaBaneado: datos.baneados.includes(email) ? 1 : 0,
    limiteEpisodios: limite(), episodiosVistos: vistosHoy(cuenta).total,
    lastestVersion: datos.ultimaVersion, lastestPackage: String(ultimoPaquete), fechaActual: hoy(), dispositivoActivo: 1,
    TokenApiFavoritos: crypto.createHash('md5').update(`${cuenta.idUsuario}:${email}`).digest('hex'),
    UsoFraudulento: fraude, MensajeFraudulento: fraude ? `Esta clave ya está vinculada a ${vinculado}` : '',
    EmailVinculado: fraude ? vinculado : email,
    LINK1: datos.enlaces[0], LINK2: datos.enlaces[1], LINK3: datos.enlaces[2],
    urlDescargaAPK: `${base}/update.apk`,
    hayADSFIcha: datos.hayADSFicha, numeroADSFicha: datos.numeroADSFicha,
    hayMensaje: datos.mensajeImportante !== '', mensajeImportante: datos.mensajeImportante,
    happyHour: datos.happyHour, CadenaDatos: '',
    listaFavoritos: [], listaSeries: [],
    DMCA: datos.dmca.map(serie).map((s) => ({ Titulo: s.titulo, idAnime: s.id, Url: url(s) })),
    Generos: [...generos].sort().map(([Genero, Total]) => ({ Genero, Total })),
    perfiles: cuenta.perfiles.map((pf) => ({
      alias: pf.alias, idPerfil: pf.idPerfil, imagen: pf.imagen,
      favoritos: pf.favoritos.map(entradaLista), listas: pf.listas.map(entradaLista),
      vistos: listaVistos(pf.vistos), viendo: pf.viendo,
    })),
    TopAnime: top.map((s) => ({ Titulo: s.titulo, Imagen: imagen(s), Url: url(s), Puntuacion: puntuacion(s), TotalVotos: s.votos.length, Media: media(s) })),
    EpisodiosVistos: listaVistos(vistosCuenta), UrlVisitadas: [], BetaTesters: [],
    portada: datos.portada.map(serie).map((s) => ({ Nombre: s.titulo, Url: url(s), idanime: s.id, Imagen: `${base}/thumbnail/${s.slug}.jpg` })),
    recientes: datos.recientes.map((r) => {
      const s = serie(r.serie);
      return {
        Imagen: `${base}/thumbnail/${s.slug}.jpg`, Nombre: s.titulo, Episodio: String(r.episodio), Url: `${url(s)}${r.episodio}/`,
        idanime: String(s.id), soloPRO: String(s.soloPRO), Directo: r.directo ? `${base}/video/${s.slug}/${r.episodio}.mp4` : '',
      };
    }),
  };
}

function cambiarLista(p, operacion) {
  const { perfil: pf } = perfil(p.idPerfil);
  if (!pf) return { exito: false, mensaje: 'Perfil desconocido' };
  const lista = operacion.endsWith('Favorito') ? pf.favoritos : pf.listas;
  const i = lista.findIndex((a) => a.url === p.url);
  if (operacion.startsWith('add') && i < 0) lista.push({ idanime: p.idanime, titulo: p.titulo, imagen: p.imagen, url: p.url });
  if (operacion.startsWith('remove') && i >= 0) lista.splice(i, 1);
  return { exito: true };
}

function buscar(p, base) {
  const { breve } = urls(base);
  const texto = normalizar(p.busqueda || '');
  const filtros = {
    BUSQUEDA: (s) => texto !== '' && normalizar(s.titulo).includes(texto),
    GENERO: (s) => s.generos.some((g) => normalizar(g) === texto),
    LETRA: (s) => (p.busqueda === '0-9' ? /^[0-9]/.test(s.titulo) : normalizar(s.titulo).startsWith(texto)),
  };
  const filtro = filtros[p.tipo] || (() => false);
  const pagina = Math.max(1, Number(p.pagina) || 1);
  return { Animes: datos.series.filter(filtro).slice((pagina - 1) * 20, pagina * 20).map(breve) };
}

function obtenerEnlace(p, base) {
  const { cuenta, perfil: pf } = perfil(p.idPerfil);
  const s = seriePorId(p.idanime);
  if (!pf || !s) return { exito: false, mensaje: 'Episodio no encontrado', vistosHoy: 0 };
  const contador = vistosHoy(cuenta);
  if (contador.total >= limite()) {
    return { exito: false, mensaje: 'Has alcanzado el límite de episodios de hoy', vistosHoy: contador.total };
  }
  contador.total++;
  const vistos = pf.vistos[s.titulo] || (pf.vistos[s.titulo] = []);
  if (!vistos.includes(String(p.episodio))) vistos.push(String(p.episodio));
  const { url, imagen } = urls(base);
  if (!pf.viendo.some((a) => a.idanime === s.id)) pf.viendo.push({ idanime: s.id, titulo: s.titulo, imagen: imagen(s), url: url(s) });
  return { exito: true, mensaje: `Episodios vistos hoy: ${contador.total}/${limite()}`, vistosHoy: contador.total, link: `${base}/video/${s.slug}/${p.episodio}.mp4` };
}

function obtenerAnime(p, base) {
  const s = seriePorUrl(p.url);
  if (!s) return { exito: false, mensaje: 'Anime no encontrado' };
  const { url, imagen } = urls(base);
  const capitulos = [];
  for (let e = 1; e <= s.episodios; e++) {
    capitulos.push({ Episodio: String(e), Url: `${url(s)}${e}/`, Imagen: '', disponiblePRO: 1 });
  }
  return {
    idanime: s.id, Titulo: s.titulo, Imagen: imagen(s), Url: url(s), Sinopsis: s.sinopsis, Tipo: s.tipo, Estado: s.estado,
    Episodios: String(s.episodios), Generos: s.generos.join(', '), soloPRO: s.soloPRO, Capitulos: capitulos,
    Relacionados: s.relacionados.map(serie).map((r) => ({ Titulo: r.titulo, Url: url(r), Tipo: r.tipo })),
  };
}

function recomendaciones(p, base) {
  const s = datos.series.find((x) => x.titulo === p.tituloSerie);
  if (!s) return [];
  const comunes = (o) => o.generos.filter((g) => s.generos.includes(g)).length;
  return datos.series.filter((o) => o !== s && comunes(o) > 0)
    .sort((a, b) => comunes(b) - comunes(a)).map(urls(base).breve);
}

const operaciones = {
  obtenerDatosIniciales: datosIniciales,
  changeName: (p) => {
    const { perfil: pf } = perfil(p.idPerfil);
    if (!pf) return { exito: false, mensaje: 'Perfil desconocido' };
    pf.alias = p.name;
    return { exito: true };
  },
  addToGCM: (p) => {
    const cuenta = [...cuentas.values()].find((c) => String(c.idUsuario) === String(p.idUsuario));
    if (!cuenta) return { exito: false };
    cuenta.token = p.UUID;
    return { exito: true };
  },
  addFavorito: (p) => cambiarLista(p, 'addFavorito'),
  removeFavorito: (p) => cambiarLista(p, 'removeFavorito'),
  addLista: (p) => cambiarLista(p, 'addLista'),
  removeLista: (p) => cambiarLista(p, 'removeLista'),
  busquedaAvanzada: (p, base) => {
    const elegidos = JSON.parse(p.listaGeneros || '[]').map((g) => g.Titulo);
    return { Animes: datos.series.filter((s) => elegidos.every((g) => s.generos.includes(g))).map(urls(base).breve) };
  },
  obtenerRecomendaciones: recomendaciones,
  buscarAnimes: buscar,
  obtenerAnime,
  obtenerEnlace,
  obtenerEnlaceDescarga: (p, base) => {
    const s = seriePorId(p.idanime);
    const e = Number(p.episodio);
    if (!s || !(e >= 1 && e <= s.episodios)) return { exito: false, link: '' };
    return { exito: true, link: `${base}/video/${s.slug}/${e}.mp4` };
  },
  reportarLinkRoto: (p) => {
    reportes.push({ idanime: p.idanime, episodio: p.episodio, url: p.url, email: p.email });
    return { exito: true, reportes: reportes.length };
  },
  // PRO is paid: no code activates it here.
  activarCodigo: () => ({ exito: false, mensaje: 'Código no válido' }),
};

function noticias(base) {
  return { data: datos.noticias.map((n) => ({ ...n, imagen: `${base}/${n.imagen}` })) };
}

const faq = `<!doctype html><html><head><meta charset="utf-8"><title>Preguntas frecuentes</title></head><body>
<h1>Preguntas frecuentes</h1>
<h2>¿Cuántos episodios puedo ver al día?</h2><p>${datos.limiteEpisodios} episodios gratis al día; los usuarios PRO no tienen límite.</p>
<h2>¿Cómo descargo episodios?</h2><p>Las descargas son para usuarios PRO, desde el menú de cada episodio o de la serie.</p>
</body></html>`;

const servidor = http.createServer((req, res) => {
  const base = `http://${req.headers.host}`;
  const responder = (codigo, tipo, cuerpo) => {
    res.writeHead(codigo, { 'Content-Type': tipo });
    res.end(cuerpo);
  };
  const ruta = new URL(req.url, base).pathname;
  if (req.method === 'GET') {
    if (ruta === '/noticias') return responder(200, 'application/json; charset=utf-8', JSON.stringify(noticias(base)));
    if (ruta === '/faq') return responder(200, 'text/html; charset=utf-8', faq);
    if (/^\/(image|thumbnail)\//.test(ruta)) return responder(200, 'image/png', imagenProvisional);
    if (ruta === '/update.apk') return responder(200, 'application/vnd.android.package-archive', Buffer.from(`bribera ${datos.ultimaVersion} (${ultimoPaquete})`));
    return responder(404, 'text/plain', 'no encontrado');
  }
  let cuerpo = '';
  req.on('data', (trozo) => { cuerpo += trozo; });
  req.on('end', () => {
    const p = Object.fromEntries(new URLSearchParams(cuerpo));
    console.log(`${p.operacion} ${cuerpo}`);
    const operacion = operaciones[p.operacion];
    if (!operacion) return responder(400, 'application/json; charset=utf-8', JSON.stringify({ exito: false, mensaje: 'Operación desconocida' }));
    try {
      responder(200, 'application/json; charset=utf-8', JSON.stringify(operacion(p, base)));
    } catch (e) {
      responder(500, 'application/json; charset=utf-8', JSON.stringify({ exito: false, mensaje: e.message }));
    }
  });
});

servidor.listen(puerto, '127.0.0.1', () => console.log(`servidor: http://localhost:${puerto}/`));
