/*
 * Parses one JSON payload describing the signed-in account into a process-wide holder and answers
 * queries about it. instanciar stores the Android context in a static field, runs the parsing
 * constructor and hands the result to a SingletonWrapper, which getInstancia later reads. The
 * constructor fills account flags, account-level lists, profiles with their own lists, the top
 * list and watched-episode maps. It also pushes the cover and recent-episode lists into the
 * AnimeServerFactory server. List queries and edits go through getters that switch to the current
 * profile's lists when one is set, and each add or remove that changes a list bumps a shared
 * change counter.
 */
package com.bribera.clases;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.bribera.BribeRa;
import com.bribera.R;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.PrefManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatosUsuario {
    private String currentPackage;
    private String currentVersion;
    /**
     * When non-null, getListaFavoritos, getListaAnime and getListaEpisodiosVistos return this
     * profile's collections instead of the account-level fields, so setting it redirects every
     * add, remove and lookup below.
     */
    private Perfil currentProfile;
    private ArrayList<Perfil> perfiles;
    private int posicionActual=0;
    private boolean inicializadoCorrectamente=false;

    private ArrayList<Anime> listadoBusquedaAvanzada;
    /**
     * Counts list edits since the last load. It is reset to 0 near the end of parsing in the
     * constructor and incremented once by each addFavorito, addLista, removeFavorito or
     * removeLista call that actually changes a list.
     */
    private AtomicInteger cambiosEnListas=new AtomicInteger(0);

    private int idUsuario;
    private boolean esPro,estaBaneado;

    private String mensajeBaneo;
	private int limiteEpisodios;
	/**
	 * Seeded from the payload and handed out by reference through getEpisodiosVistos, so callers
	 * that increment the returned counter change the value this object holds.
	 */
	private AtomicInteger episodiosVistos;
    private String lastestVersion;
	private String lastestPackage;
	private String fechaActual;
	private boolean dispositivoActivo;

	private String tokenApiFavoritos;
	
	private boolean inicioFraudulento;
	private String mensajeFraudulento;
	private String emailVinculadoFraude;
	private String link1;
    private String link2;
    private String link3;
    private String linkDescargaAPK;

	private boolean hayADSFicha;
	private int numeroADSFicha;

	private boolean hayMensajeImportante;
	private String mensajeImportante;
    private boolean happyHour;

    private String datosCodificados;

	private List<Anime> listaFavoritos,listaAnime;
	private ArrayList<DMCA> listaDMCA;
    private ArrayList<Genero> listaGeneros;
    private ArrayList<Anime> listaTop;
	private HashMap<String, ArrayList<String>> listaEpisodiosVistos;
	private List<String> listaUrlVisitadas;
	private ArrayList<String> betatesters;

	private boolean isCloudflare;
    public static String apiSincronizacionFavoritos;

    /**
     * Must be set before the constructor runs, because every resource-based JSON key is looked up
     * through it; instanciar assigns it first.
     */
    private static Context contexto;
	
	/**
	 * Holder behind getInstancia and isInstanciado, written by instanciar and destruirInstancia;
	 * it is constructed with a callback that calls BribeRa.getInstance().reiniciarApp().
	 */
	private static SingletonWrapper<DatosUsuario> wrapper = new SingletonWrapper<DatosUsuario>( () -> BribeRa.getInstance().reiniciarApp() );
	private static DatosUsuario datosUsuario;

    private GoogleApiClient clienteChromecast;

    /**
     * Only a JSONException is caught here: it marks the object as not initialised, logs the raw
     * payload and calls reiniciarApp, yet the partly filled object is still returned to instanciar
     * and stored. Other runtime failures, such as a NumberFormatException from numeroADSFicha or a
     * null contexto, propagate to instanciar, which stores null instead.
     */
    protected DatosUsuario(String jsonstring){
		try{
			JSONObject jsonObject = new JSONObject(jsonstring);
			// Set true before any field is read; a JSONException later in parsing sets it back to
			// false.
			inicializadoCorrectamente=true;

			// Keys read through getResources come from string resources, so renaming a resource
			// changes the JSON key expected; the remaining keys are literals. Integer flags count
			// as true only when exactly 1, so a value of 2 reads as false.
			idUsuario = jsonObject.getInt(contexto.getResources().getString(R.string.idUsuario));
			esPro = jsonObject.getInt(contexto.getResources().getString(R.string.esPro)) == 1;
            estaBaneado = jsonObject.getInt(contexto.getResources().getString(R.string.estaBaneado)) == 1;
			limiteEpisodios= jsonObject.getInt(contexto.getResources().getString(R.string.limiteEpisodios));
			episodiosVistos=new AtomicInteger(jsonObject.getInt(contexto.getResources().getString(R.string.episodiosVistos)));
            lastestVersion = jsonObject.getString(contexto.getResources().getString(R.string.lastestVersion));
            lastestPackage = jsonObject.getString(contexto.getResources().getString(R.string.lastestPackage));
			fechaActual= jsonObject.getString(contexto.getResources().getString(R.string.fechaActual));
			dispositivoActivo= jsonObject.getInt(contexto.getResources().getString(R.string.dispositivoActivo)) == 1;
			tokenApiFavoritos = jsonObject.getString(contexto.getResources().getString(R.string.TokenApiFavoritos));
			
			// These use literal keys and getBoolean, which in org.json accepts a JSON boolean or
			// the strings "true"/"false" but not a number such as 1.
			inicioFraudulento = jsonObject.getBoolean("UsoFraudulento");
			mensajeFraudulento=  jsonObject.getString("MensajeFraudulento");
			emailVinculadoFraude= jsonObject.getString("EmailVinculado");
			link1= jsonObject.getString("LINK1");
			link2= jsonObject.getString("LINK2");
            link3= jsonObject.getString("LINK3");
            linkDescargaAPK= jsonObject.getString("urlDescargaAPK");
			hayADSFicha = jsonObject.getBoolean("hayADSFIcha");
			// The count arrives as a string and is parsed separately, e.g. "3" gives 3; a
			// non-numeric value throws NumberFormatException, which is not caught by the
			// JSONException handler below.
			numeroADSFicha = Integer.parseInt(jsonObject.getString("numeroADSFicha"));

            hayMensajeImportante = jsonObject.getBoolean("hayMensaje");
            mensajeImportante = jsonObject.getString("mensajeImportante");

            happyHour = jsonObject.getBoolean(contexto.getResources().getString(R.string.happyHour));

            datosCodificados = jsonObject.getString("CadenaDatos");
			
			// Account-level lists used when no profile is selected; wrapped with
			// Collections.synchronizedList so individual add and remove calls are synchronized.
			listaFavoritos = Collections.synchronizedList(new ArrayList<Anime>());
			
            JSONArray lista = jsonObject.getJSONArray("listaFavoritos");
			for (int i = 0; i < lista.length(); i++) {
				
				JSONObject jsonObj = lista.getJSONObject(i);
				Anime anime = new Anime();
				anime.setIdAnime(jsonObj.getInt("idanime"));
				anime.setTitulo(jsonObj.getString(contexto.getResources().getString(R.string.Titulo)));
				anime.setImagen(jsonObj.getString(contexto.getResources().getString(R.string.Imagen)));
				anime.setUrl(jsonObj.getString(contexto.getResources().getString(R.string.Url)));
				
				listaFavoritos.add(anime);
			}
			
			listaAnime = Collections.synchronizedList(new ArrayList<Anime>());
			lista = jsonObject.getJSONArray("listaSeries");
			for (int i = 0; i < lista.length(); i++) {
				
				JSONObject jsonObj = lista.getJSONObject(i);
				
				Anime anime = new Anime();
				anime.setIdAnime(jsonObj.getInt("idanime"));
				anime.setTitulo(jsonObj.getString(contexto.getResources().getString(R.string.Titulo)));
				anime.setImagen(jsonObj.getString(contexto.getResources().getString(R.string.Imagen)));
				anime.setUrl(jsonObj.getString(contexto.getResources().getString(R.string.Url)));
				
				listaAnime.add(anime);
				
			}
			
			listaDMCA= new ArrayList<>();

			// DMCA is the only array given its own try: if it is missing or malformed, parsing
			// continues with whatever entries were read, possibly none. A missing or malformed
			// array anywhere else aborts the whole parse.
			try {
				lista = jsonObject.getJSONArray("DMCA");
				for (int i = 0; i < lista.length(); i++) {
					
					JSONObject jsonObj = lista.getJSONObject(i);
					
					DMCA dmca = new DMCA();
					dmca.setTitulo(jsonObj.getString("Titulo"));
					dmca.setIdAnime(jsonObj.getInt("idAnime"));
					dmca.setUrl(jsonObj.getString("Url"));

					listaDMCA.add(dmca);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			listaGeneros= new ArrayList<>();

            lista = jsonObject.getJSONArray("Generos");
            for (int i = 0; i < lista.length(); i++) {

                JSONObject jsonObj = lista.getJSONObject(i);

                Genero genero= new Genero();
                genero.setTitulo(jsonObj.getString("Genero"));
                genero.setTotalAnimes(jsonObj.getInt("Total"));
                genero.generarUrl();
                listaGeneros.add(genero);

            }

			perfiles= new ArrayList<>();

			// Each profile carries its own favourites, lists, watched-episode map and in-progress
			// list. They use the same field names as the account-level data, except "viendo",
			// whose entries use lowercase keys.
			lista = jsonObject.getJSONArray("perfiles");
			for (int i = 0; i < lista.length(); i++) {
				JSONObject jsonObj=lista.getJSONObject(i);
				Perfil perfil = new Perfil(jsonObj.getString("alias"),jsonObj.getInt("idPerfil"),jsonObj.getString("imagen"));

				List<Anime> listaFavs= new ArrayList<>();

				JSONArray listaF = jsonObj.getJSONArray("favoritos");

				for(int j=0;j<listaF.length();j++){
					JSONObject temp = listaF.getJSONObject(j);

					Anime anime = new Anime();
					anime.setIdAnime(temp.getInt("idanime"));
					anime.setTitulo(temp.getString(contexto.getResources().getString(R.string.Titulo)));
					anime.setImagen(temp.getString(contexto.getResources().getString(R.string.Imagen)));
					anime.setUrl(temp.getString(contexto.getResources().getString(R.string.Url)));

					listaFavs.add(anime);
				}
				perfil.setListaFavoritosPerfil(listaFavs);

				List<Anime> listAnimes= new ArrayList<>();
				listaF = jsonObj.getJSONArray("listas");
				for(int j=0;j<listaF.length();j++){
					JSONObject temp = listaF.getJSONObject(j);

					Anime anime = new Anime();
					anime.setIdAnime(temp.getInt("idanime"));
					anime.setTitulo(temp.getString(contexto.getResources().getString(R.string.Titulo)));
					anime.setImagen(temp.getString(contexto.getResources().getString(R.string.Imagen)));
					anime.setUrl(temp.getString(contexto.getResources().getString(R.string.Url)));

					listAnimes.add(anime);
				}

				perfil.setListaAnimes(listAnimes);

				HashMap<String, ArrayList<String>> mapLocal = new HashMap<>();

				listaF = jsonObj.getJSONArray("vistos");
				for(int j=0;j<listaF.length();j++) {
					JSONObject temp = listaF.getJSONObject(j);
					ArrayList<String> array = new ArrayList<>();
					JSONArray vistas = temp.getJSONArray("Vistos");
					for (int k=0;k<vistas.length();k++) {
						array.add(vistas.getJSONObject(k).getString("Episodio"));
					}

					// Keyed by title; if two entries share a Titulo, the later one replaces the
					// earlier episode list.
					mapLocal.put(temp.getString("Titulo"), array);
				}

				perfil.setListaEpisodiosVistosPerfil(mapLocal);

				ArrayList<Anime> viendo = new ArrayList<>();
				listaF = jsonObj.getJSONArray("viendo");
				for(int j=0;j<listaF.length();j++){
					JSONObject temp= listaF.getJSONObject(j);

					Anime anime = new Anime();
					anime.setIdAnime(temp.getInt("idanime"));
					anime.setTitulo(temp.getString("titulo"));
					anime.setImagen(temp.getString("imagen"));
					anime.setUrl(temp.getString("url"));
					// Entries from "viendo" are always flagged as not complete.
					anime.setCompleto(false);

					viendo.add(anime);
				}

				perfil.setAnimesViendo(viendo);

				perfiles.add(perfil);
                System.out.println("Perfil: "+perfil.getNombre());

			}

            listaTop= new ArrayList<>();

            lista = jsonObject.getJSONArray("TopAnime");
            for (int i = 0; i < lista.length(); i++) {

                JSONObject jsonObj = lista.getJSONObject(i);

                Anime anime = new Anime();
                anime.setTitulo(jsonObj.getString("Titulo"));
                anime.setImagen(jsonObj.getString("Imagen"));
                anime.setUrl(jsonObj.getString("Url"));
                // Top entries carry scoring fields, but no idanime is read for them.
                anime.setPuntuacion(jsonObj.getDouble("Puntuacion"));
                anime.setTotalVotos(jsonObj.getInt("TotalVotos"));
                anime.setMedia(jsonObj.getDouble("Media"));

                listaTop.add(anime);

            }
			
			listaEpisodiosVistos= new HashMap<>();
			
			lista = jsonObject.getJSONArray("EpisodiosVistos");
			for (int i = 0; i < lista.length(); i++) {
				
				JSONObject jsonObj = lista.getJSONObject(i);
				ArrayList<String> temporal= new ArrayList<>();
				JSONArray listaTemp= jsonObj.getJSONArray("Vistos");
				
				for (int j = 0; j < listaTemp.length(); j++) {
					
					JSONObject jsonObjTemp= listaTemp.getJSONObject(j);
					temporal.add(jsonObjTemp.getString("Episodio"));
					
				}
				
				// Same title-keyed shape as a profile's "vistos"; getListaEpisodiosVistos returns
				// this map only when no profile is selected.
				listaEpisodiosVistos.put(jsonObj.getString("Titulo"), temporal);
				
			}

			listaUrlVisitadas = Collections.synchronizedList(new ArrayList<String>());
			
			lista = jsonObject.getJSONArray("UrlVisitadas");
			for (int i = 0; i < lista.length(); i++) {
				
				JSONObject jsonObj = lista.getJSONObject(i);
				
				listaUrlVisitadas.add(jsonObj.getString("Url"));
				
			}
			
			betatesters = new ArrayList<>();

			lista = jsonObject.getJSONArray("BetaTesters");

			for(int i=0;i<lista.length();i++){
				JSONObject jsonObj = lista.getJSONObject(i);

				betatesters.add(jsonObj.getString("Identificador"));
			}
			
			// Reset once the editable lists are loaded, so freshly parsed data counts as
			// unchanged.
			cambiosEnListas.set(0);

            lista = jsonObject.getJSONArray("portada");

            ArrayList<Anime> animesPortada= new ArrayList<>();

            for (int i = 0; i < lista.length(); i++) {
                JSONObject jsonObj = lista.getJSONObject(i);

                Anime anime= new Anime();
                anime.setTitulo(jsonObj.getString("Nombre"));
                anime.setUrl(jsonObj.getString("Url"));
                anime.setIdAnime(jsonObj.getInt("idanime"));
                // Every occurrence of "thumbnail" in the image URL is replaced with "image", e.g.
                // .../thumbnail/a.jpg becomes .../image/a.jpg; recent episodes below get the same
                // rewrite.
                anime.setImagen(jsonObj.getString("Imagen").replace("thumbnail","image"));

                animesPortada.add(anime);

            }

            // Pushed to the shared server object mid-parse: if a later array fails, the server
            // already holds the new cover list while its recent episodes are not replaced.
            AnimeServerFactory.getServer().setAnimesPortada(animesPortada);

            ArrayList<Capitulo> capitulosRecientes = new ArrayList<>();

            lista = jsonObject.getJSONArray("recientes");

            for (int i = 0; i < lista.length(); i++) {
                JSONObject jsonObj = lista.getJSONObject(i);

                Capitulo capi = new Capitulo();
                capi.setImagen(jsonObj.getString("Imagen").replace("thumbnail","image"));
                capi.setTitulo(jsonObj.getString("Nombre"));
                capi.setNumero(jsonObj.getString("Episodio"));
                capi.setUrlCapitulo(jsonObj.getString("Url"));
                capi.setIdAnime(jsonObj.getString("idanime"));

                // Only the string form "1" sets the flag; any other value, including "true",
                // leaves it false.
                capi.setSoloPRO(jsonObj.getString("soloPRO").equals("1"));

                // When the stored language preference is "2", each recent episode gets the server
                // tag GOGO; otherwise no server is set here.
                if(PrefManager.getInstance(contexto).getIdioma().equals("2")){
                    capi.setServidor("GOGO");
                }

                String directo = jsonObj.getString("Directo");
                // A non-empty Directo value becomes the episode's direct link and marks it
                // available to PRO; an empty string marks it unavailable.
                if(!directo.isEmpty()){
                    LinkDirecto linkDirecto= new LinkDirecto();
                    linkDirecto.setEnlace(directo);
                    capi.setLinkDirecto(linkDirecto);
                    capi.setDisponiblePRO(true);
                }else{
                    capi.setDisponiblePRO(false);
                }

                capitulosRecientes.add(capi);

            }

            AnimeServerFactory.getServer().setAnimesRecientes(capitulosRecientes);


		}catch(JSONException j){
			// Fields after the failing key stay unset, but the object still reaches instanciar and
			// the wrapper; callers can tell this case apart through isInicializadoCorrectamente.
			inicializadoCorrectamente=false;
            System.out.println(jsonstring);
			j.printStackTrace();
			Log.e("JSON Parser", "Error parsing data [" + j.getMessage() + "] " + jsonstring);

            BribeRa.getInstance().reiniciarApp();

		}
		
	}

	public String getCurrentPackage() {
		return currentPackage;
	}

	public void setCurrentPackage(String currentPackage) {
		this.currentPackage = currentPackage;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

    public ArrayList<Perfil> getPerfiles() {
        return perfiles;
    }

    public void setPerfiles(ArrayList<Perfil> perfiles) {
        this.perfiles = perfiles;
    }

    public Perfil getCurrentProfile() {
        return currentProfile;
    }

    public void setCurrentProfile(Perfil currentProfile) {
        this.currentProfile = currentProfile;
    }

    public int getPosicionActual() {
        return posicionActual;
    }

    public void setPosicionActual(int posicionActual) {
        this.posicionActual = posicionActual;
    }

	public String getMensajeFraudulento(){
		return this.mensajeFraudulento;
	}
	
	public boolean isCloudflare() {
		return isCloudflare;
	}

	public void setIsCloudflare(boolean isCloudflare) {
		this.isCloudflare = isCloudflare;
	}
	
	public boolean isInicioFraudulento(){
		return inicioFraudulento;
	}

	public boolean isHayMensajeImportante() {
		return hayMensajeImportante;
	}

	public void setHayMensajeImportante(boolean hayMensajeImportante) {
		this.hayMensajeImportante = hayMensajeImportante;
	}

	public String getMensajeImportante() {
		return mensajeImportante;
	}

	public void setMensajeImportante(String mensajeImportante) {
		this.mensajeImportante = mensajeImportante;
	}

    /**
     * Never returns null: the list is created on first use, and a null stored by
     * setListadoBusquedaAvanzada is replaced with a new empty list on the next call.
     */
    public ArrayList<Anime> getResultadosBusqueda(){

	    if(listadoBusquedaAvanzada==null){
	        listadoBusquedaAvanzada= new ArrayList<>();
        }

        return listadoBusquedaAvanzada;
    }

    public void setListadoBusquedaAvanzada(ArrayList<Anime> listadoBusquedaAvanzada) {
        this.listadoBusquedaAvanzada = listadoBusquedaAvanzada;
    }

    public boolean isHappyHour() {
        return happyHour;
    }

    public void setClienteChromecast(GoogleApiClient clienteChromecast) {
        this.clienteChromecast = clienteChromecast;
    }

    public GoogleApiClient getClienteChromecast() {
        return clienteChromecast;
    }

    public String getDatosCodificados() {
        return datosCodificados;
    }

    public String getEmailVinculadoFraude() {
		return emailVinculadoFraude;
	}
	public String getLink1() {
		return link1;
	}
	public void setLink1(String link1) {
		this.link1 = link1;
	}
	public String getLink2() {
		return link2;
	}
    public String getLink3() {
        return link3;
    }
	public void setLink2(String link2) {
		this.link2 = link2;
	}

	public boolean isHayADSFicha() {
		return hayADSFicha;
	}
	
	public void setHayADSFicha(boolean hayADSFicha) {
		this.hayADSFicha = hayADSFicha;
	}
	
	public int getNumeroADSFicha() {
		return numeroADSFicha;
	}
	
	public void setNumeroADSFicha(int numeroADSFicha) {
		this.numeroADSFicha = numeroADSFicha;
	}
	
	/**
	 * The context is stored before construction because the constructor resolves JSON keys through
	 * it. Any exception escaping the constructor clears the wrapper and returns null. A
	 * JSONException does not escape, so a malformed payload still yields a non-null instance with
	 * isInicializadoCorrectamente false.
	 */
	public static DatosUsuario instanciar(String jsonstring,Context contexto){
		DatosUsuario.contexto =contexto;
		try{
			DatosUsuario usuario= new DatosUsuario(jsonstring);
            wrapper.set(usuario);
			return usuario;
		}catch(Exception e){
			Log.e("BRIBERA-LOG", "Preparo instancia");
            wrapper.set(null);
			return null;
		}
	}
	
	public static DatosUsuario getInstancia(){
        return wrapper.get();
	}

	public static boolean isInstanciado() {
	    return wrapper.hasValue();
	}
	
	/**
	 * Clears both the static field and the wrapper; this instance's own fields are left as they
	 * are, so existing references still read the old data.
	 */
	public void destruirInstancia(){
		datosUsuario=null;
        wrapper.set(null);
	}
	
	public String getLinkDescargaAPK() {
		return linkDescargaAPK;
	}
	
	public void setLinkDescargaAPK(String linkDescargaAPK) {
		this.linkDescargaAPK = linkDescargaAPK;
	}
	
	public String getLastestPackage() {
		return lastestPackage;
	}
	
	public void setLastestPackage(String lastestPackage) {
		this.lastestPackage = lastestPackage;
	}
	
	public String getTokenApiFavoritos() {
		return tokenApiFavoritos;
	}
	
	public void setTokenApiFavoritos(String tokenApiFavoritos) {
		this.tokenApiFavoritos = tokenApiFavoritos;
	}
	
	public List<String> getListaUrlVisitadas() {
		return listaUrlVisitadas;
	}

	public void setListaUrlVisitadas(List<String> listaUrlVisitadas) {
		this.listaUrlVisitadas = listaUrlVisitadas;
	}
	
	public ArrayList<String> getBetatesters() {
		return betatesters;
	}
	
	public void setBetatesters(ArrayList<String> betatesters) {
		this.betatesters = betatesters;
	}
	
	public boolean isDispositivoActivo() {
		return dispositivoActivo;
	}
	
	public void setDispositivoActivo(boolean dispositivoActivo) {
		this.dispositivoActivo = dispositivoActivo;
	}
	
	/**
	 * Reads bribera/Listas/favoritos.json under the app's files directory, creating the folder
	 * first. The buffer is sized from file.length() before the existence check, which is 0 for a
	 * missing file. It returns the bytes decoded with the platform default charset, or an empty
	 * string when the file is absent or reading throws.
	 */
	private String getJSONLocal(){
		
		File folder = new File(contexto.getFilesDir(), "/bribera/Listas");
		folder.mkdirs();
		File file = new File(folder.getPath()+"/favoritos.json");
		System.out.println(file.getPath());
		byte[] bytes = new byte[(int) file.length()];
		if(file.exists()){
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				
				BufferedInputStream bis = new BufferedInputStream(fis);
				
				try {
					bis.read(bytes);
				} finally {
					bis.close();
				}
				
				return new String(bytes);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return "";
	}

	
	/**
	 * Serializes the account-level favourites and lists fields directly rather than through the
	 * profile-aware getters, so a selected profile's lists are not included. Each entry keeps only
	 * Titulo, Url and Imagen; any failure, such as either list being null, is logged and yields an
	 * empty string.
	 */
	public String getJsonListas(){
		
		try{
			JSONObject jsonobj = new JSONObject();
			JSONArray jsonarr = new JSONArray();
			for (Anime anime : listaFavoritos) {
				JSONObject transitorio = new JSONObject();
				transitorio.put("Titulo", anime.getTitulo());
				transitorio.put("Url", anime.getUrl());
				transitorio.put("Imagen", anime.getImagen());
				jsonarr.put(transitorio);
			}
			
			JSONArray jsonarrLista = new JSONArray();
			for (Anime anime : listaAnime) {
				JSONObject transitorio = new JSONObject();
				transitorio.put("Titulo", anime.getTitulo());
				transitorio.put("Url", anime.getUrl());
				transitorio.put("Imagen", anime.getImagen());
				jsonarrLista.put(transitorio);
			}
			jsonobj.put("Favoritos", jsonarr);
			jsonobj.put("Listas", jsonarrLista);
			return jsonobj.toString();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Exact, case-sensitive match of url against each DMCA entry's url; url must be non-null
	 * because equals is called on it. Returns false before the DMCA list exists.
	 */
	public boolean isDenunciada(String url){

	    if(listaDMCA == null)
	        return false;

	    for (DMCA dmca : listaDMCA) {
			if(url.equals(dmca.getUrl()))
				return true;
		}
		
		return false;
	}

	/**
	 * No duplicate check: the same url can be added repeatedly, and the call is dropped when the
	 * list was never created.
	 */
	public void putUrl(String url){
	    if(listaUrlVisitadas!=null)
		    listaUrlVisitadas.add(url);
	}
	
	/**
	 * Linear scan with exact string equality; url must be non-null, and the result is false while
	 * the list does not exist.
	 */
	public boolean urlVisitada(String url){
	    if(listaUrlVisitadas ==null)
	        return false;

		for(String urls: listaUrlVisitadas){
			if(url.equals(urls))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the current profile's map when a profile is selected, otherwise the account-level
	 * map; setListaEpisodiosVistos only replaces the account-level one.
	 */
	public HashMap<String, ArrayList<String>> getListaEpisodiosVistos() {

	    if(currentProfile!=null)
	        return currentProfile.getListaEpisodiosVistosPerfil();

		return listaEpisodiosVistos;
	}

	public void setListaEpisodiosVistos(HashMap<String, ArrayList<String>> listaEpisodiosVistos) {
		this.listaEpisodiosVistos = listaEpisodiosVistos;
	}

    public ArrayList<Anime> getListaTop() {
        return listaTop;
    }

    public void setListaTop(ArrayList<Anime> listaTop) {
        this.listaTop = listaTop;
    }

    /**
     * Searches whichever list getListaFavoritos selects, using exact url equality; each stored
     * Anime needs a non-null url because equals is called on it.
     */
    public boolean isFavorito(String url){
	    List<Anime> lista = getListaFavoritos();
		if(lista==null)
			return false;
		
		for (Anime anime : lista) {
			if(anime.getUrl().equals(url))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Same lookup as isFavorito, applied to the list getListaAnime selects.
	 */
	public boolean isLista(String url){
        List<Anime> lista = getListaAnime();
		if(lista==null)
			return false;
		
		for (Anime anime : lista) {
			if(anime.getUrl().equals(url))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Removes only the first entry with a matching url. The break right after remove is required,
	 * because continuing a for-each after removing from the list would throw
	 * ConcurrentModificationException. The counter moves only when something was removed.
	 */
	public void removeFavorito(String url){
        List<Anime> lista = getListaFavoritos();
		
		for (Anime anime : lista) {
			if(anime.getUrl().equals(url)){
				lista.remove(anime);
				cambiosEnListas.incrementAndGet();
				break;
			}
		}
	}
	
	/**
	 * Same rules as removeFavorito, applied to the list getListaAnime selects.
	 */
	public void removeLista(String url){
        List<Anime> lista = getListaAnime();

		for (Anime anime : lista) {
			if(anime.getUrl().equals(url)){
				lista.remove(anime);
				cambiosEnListas.incrementAndGet();
				break;
			}
		}
	}
	
	/**
	 * Duplicates are detected by url, so adding an Anime whose url is already present changes
	 * nothing and leaves the counter unchanged.
	 */
	public void addFavorito(Anime anime){
		if(isFavorito(anime.getUrl()))
			return;

        getListaFavoritos().add(anime);
		cambiosEnListas.incrementAndGet();
	}

	public void addLista(Anime anime){
		if(isLista(anime.getUrl()))
			return;
        getListaAnime().add(anime);
		cambiosEnListas.incrementAndGet();
	}
	
	public int getIdUsuario() {
		return idUsuario;
	}
	
	/**
	 * PRO status requires both flags: esPro 1 with dispositivoActivo 0 gives false, so mustShowAds
	 * returns true when ads are enabled. isPro below returns esPro alone.
	 */
	public boolean isEsPro() {
		return esPro && dispositivoActivo;
	}
	
	/**
	 * BribeRa.SHOW_ADS takes precedence: when it is false this returns false regardless of PRO
	 * status.
	 */
	public boolean mustShowAds(){

	    if(!BribeRa.SHOW_ADS)
	        return false;

        return !isEsPro();
    }
	
	public boolean isInicializadoCorrectamente() {
		return inicializadoCorrectamente;
	}
	
	public void setInicializadoCorrectamente(boolean inicializadoCorrectamente) {
		this.inicializadoCorrectamente = inicializadoCorrectamente;
	}
	
	public boolean isPro() {
		return esPro;
	}
	
	public boolean isEstaBaneado() {
		return estaBaneado;
	}
	
	/**
	 * Falls back to a fixed message when none has been set; the default is stored, so later calls
	 * return the same string.
	 */
	public String getMensajeBaneo() {
		
		if(mensajeBaneo==null)
			mensajeBaneo="Su cuenta est\u00e1 baneada.";
		
		return mensajeBaneo;
	}
	
	public int getLimiteEpisodios() {
		return limiteEpisodios;
	}
	
	public AtomicInteger getEpisodiosVistos() {
		return episodiosVistos;
	}
	
	public void setEpisodiosVistos(AtomicInteger episodiosVistos) {
		this.episodiosVistos = episodiosVistos;
	}
	
	public String getLastestVersion() {
		return lastestVersion;
	}
	
	public String getFechaActual() {
		return fechaActual;
	}
	
	/**
	 * With a current profile this returns the profile's list, so add and remove calls edit that
	 * profile instead of the account-level list.
	 */
	public List<Anime> getListaFavoritos() {

	    if(currentProfile!=null)
	        return currentProfile.getListaFavoritosPerfil();

		return listaFavoritos;
	}

	public List<Anime> getListaAnime() {

	    if(currentProfile!=null)
	        return currentProfile.getListaAnimes();

		return listaAnime;
	}

    public ArrayList<Genero> getListaGeneros() {
        return listaGeneros;
    }
	
}
