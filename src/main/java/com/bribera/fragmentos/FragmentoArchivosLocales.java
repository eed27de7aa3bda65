/*
 * Shows each subfolder of the public Movies directory as an expandable group, with its files as
 * children sorted by episode number; tapping a child opens Player with that file's absolute path.
 * While cargarLocales builds the groups, it also gives every file to a Hilo thread. That thread
 * loads or creates a JPEG frame for each video under bribera/Fotogramas, names it by the MD5 of
 * the video's path, and stores the bitmap and JPEG path in the fragment's two maps. The thread
 * loops for as long as it is the fragment's current hilo, and onDestroyView clears that field. The
 * adapter's rows build their own thumbnails and do not read those maps.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribera.R;
import com.bribera.clases.Criptografia;
import com.bribera.reproductor.Player;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FragmentoArchivosLocales extends Fragment{

    private ExpandableListView listaExpansible;
    private ArrayList<ArchivoLocal> archivosLocales;
    /**
     * Keyed by a video's absolute path and written from Hilo's thread; holds the downscaled frame
     * decoded from that video's JPEG.
     */
    private HashMap<String,Bitmap> bitmaps;
    /**
     * Same key as bitmaps; the value is the absolute path of the JPEG under bribera/Fotogramas.
     */
    private HashMap<String,String> thumbnails;
    private Hilo hilo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragmento_locales, container,false);

        this.listaExpansible = view.findViewById(R.id.expandableListView1);
        this.archivosLocales = new ArrayList<>();
        this.bitmaps = new HashMap<>();
        this.thumbnails = new HashMap<>();
        // A new thread for each view: cargarLocales queues the files to it and then starts it.
        this.hilo = new Hilo();

        this.listaExpansible.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition picks the folder and childPosition the file in its sorted
                // episodios list, which are the same lists the adapter shows.
                File file = archivosLocales.get(groupPosition).episodios.get(childPosition);

                Intent intent = new Intent(getActivity(), Player.class);
                // The extra's key is the text of R.string.url, so Player has to read the same key.
                intent.putExtra((getActivity().getResources().getString(R.string.url)),
                        file.getAbsolutePath());
                getActivity().startActivity(intent);
                return true;
            }
        });

        // Runs on the main thread, so the whole folder scan finishes before the view is returned.
        cargarLocales();
        return view;
    }

    /**
     * Each entry of Movies becomes one group titled by its name, and its direct entries, sorted,
     * become its children. An exception stops the scan, but the thread still starts and the
     * adapter gets the groups found so far.
     */
    private void cargarLocales(){
        String pathEpisodios = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
        File directory = new File(pathEpisodios);
        try {
            // list() returns null when Movies can't be read; subdirs.length then throws, the catch
            // absorbs it, and the list stays empty.
            String[] subdirs = directory.list();
            for (int i=0;i<subdirs.length;i++){
                ArchivoLocal arhivoLocal = new ArchivoLocal();
                arhivoLocal.titulo = subdirs[i];

                if(arhivoLocal.titulo.equals(".thumbnails")){
                    continue;
                }

                String path = pathEpisodios+"/"+subdirs[i]+"/";
                System.out.println(path);
                ArrayList<File> files = new ArrayList<>();
                File dir = new File(path);
                // listFiles() is null for a plain file or an unreadable folder, and such an entry
                // still shows as a group with no children.
                File[] arr = dir.listFiles();
                if (arr != null){
                    files.addAll(Arrays.asList(arr));
                    Collections.sort(files, new FilenameComparator());
                    arhivoLocal.episodios = files;
                    // Hilo gets the same sorted files the group shows.
                    hilo.addFiles(files);
                } else {
                    arhivoLocal.episodios = new ArrayList<>();
                }

                archivosLocales.add(arhivoLocal);
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // A Thread can be started only once, so this runs a single time for each Hilo.
        hilo.start();

        // The adapter keeps this list itself, not a copy of it.
        this.listaExpansible.setAdapter(new AdaptadorListaExpansibleLocal(getActivity(), archivosLocales));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hilo runs while it is the current one; clearing it ends the thread.
        hilo = null;
    }

    /**
     * Empty: the fragment writes nothing to the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * One group: the folder name and its sorted files.
     */
    private class ArchivoLocal {
        String titulo;
        ArrayList<File> episodios;
    }

    /**
     * Strips "Episodio", "-" and ".mp4" to get the number: "Episodio - 12.mp4" gives 12. Names that
     * parse come first, by number; the others follow, compared as text.
     */
    public class FilenameComparator implements Comparator<File> {

        @Override
        public int compare(File path1, File path2) {
            String path1_number_string = path1.getName().replace("Episodio","").replace("-","")
                    .replace(".mp4","").trim();

            String path2_number_string = path2.getName().replace("Episodio","").replace("-","")
                    .replace(".mp4","").trim();

            // Example: "Episodio - 2.mp4" and "Episodio - 10.mp4" give "2" and "10", so 2 sorts
            // first, where text order would put "10" first.
            boolean numero1 = path1_number_string.matches("\\d{1,9}");
            if (numero1 != path2_number_string.matches("\\d{1,9}"))
                return numero1 ? -1 : 1;
            // If both names match \d{1,9}, parseInt can't overflow, since 999999999 fits in an
            // int. The catch is reached only when neither name is a number, and then they are
            // compared as text.
            try {
                int number1 = Integer.parseInt(path1_number_string);
                int number2 = Integer.parseInt(path2_number_string);

                return Integer.compare(number1, number2);
            } catch (Exception e){
                return path1_number_string.compareTo(path2_number_string);
            }

        }
    }

    /**
     * A background thread that loads or creates a frame JPEG for every queued video. files is
     * wrapped with Collections.synchronizedList, so addFiles on the main thread and the reads in
     * run share its lock.
     */
    private class Hilo extends Thread{

        List<File> files;

        public Hilo(){
            files = Collections.synchronizedList(new ArrayList<File>());
        }

        public void addFiles(ArrayList<File> files){
            this.files.addAll(files);
        }

        /**
         * Decodes in two passes: the first reads only the bounds, the second decodes with a
         * power-of-two inSampleSize. Returns null on IOException or when the data can't be
         * decoded.
         */
        private Bitmap decodeFile(File f) {
            Bitmap b = null;
            //Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            InputStream fis = null;
            try {
                fis = new BufferedInputStream(new FileInputStream(f));
                BitmapFactory.decodeStream(fis, null, options);
                fis.close();


                int scale = 1;
                final int REQUIRED_SIZE=70;
                // Doubles scale while halving once more still leaves both sides at least 70. For
                // 640x360: scale 1 gives 320,180, scale 2 gives 160,90, scale 4 gives 80,45 and
                // stops, so the image decodes at 160x90. A failed bounds read leaves outWidth at
                // -1, which stops at scale 1.
                while(true){
                    if(options.outWidth/scale/2<REQUIRED_SIZE || options.outHeight/scale/2<REQUIRED_SIZE)
                        break;
                    scale*=2;
                }

                //decode with inSampleSize
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = scale;

                fis = new BufferedInputStream(new FileInputStream(f));
                b = BitmapFactory.decodeStream(fis, null, options2);
                fis.close();
            } catch (IOException e) {
            }


            return b;
        }

        @Override
        public void run() {
            String thumbnailPath = Environment.getExternalStorageDirectory().toString().concat("/bribera/Fotogramas/");
            File thumbnailsDir = new File(thumbnailPath);
            // Creates the frame folder if it is missing; the result is ignored.
            thumbnailsDir.mkdirs();

            // mientras este hilo sea el activo: carga los fotogramas existentes y genera los que faltan
            while(Thread.currentThread() == hilo) {
                // Each pass walks the whole list again, so files added later are picked up, and
                // existing JPEGs are decoded and put in the maps again on every pass.
                for (File f : files) {
                    // A video that fails is skipped, and the others still get their frames.
                    try {
                        // The JPEG is named by the MD5 of the video's absolute path, so each path
                        // maps to one file, and a moved or renamed video gets a new one.
                        if(new File(thumbnailPath+Criptografia.getInstancia().MD5(f.getAbsolutePath())+".jpg").exists()){
                            File jpg = new File(thumbnailPath+Criptografia.getInstancia().MD5(f.getAbsolutePath())+".jpg");
                            Bitmap bm = decodeFile(jpg);
                            bitmaps.put(f.getAbsolutePath(), bm);
                            thumbnails.put(f.getAbsolutePath(), jpg.getAbsolutePath());
                            continue;
                        }

                        MediaMetadataRetriever mData = new MediaMetadataRetriever();
                        mData.setDataSource(f.getAbsolutePath());
                        // getFrameAtTime takes microseconds, so 5000000 is 5 seconds. It returns
                        // null when no frame is available, and no file is written then.
                        Bitmap bitmap = mData.getFrameAtTime(5000000L);
                        // Released before the null check, so the retriever is freed whether or not
                        // a frame came back.
                        mData.release();
                        if (bitmap == null)
                            continue;

                        FileOutputStream fos = new FileOutputStream(thumbnailPath+
                                Criptografia.getInstancia().MD5(f.getAbsolutePath())+".jpg");

                        BufferedOutputStream stream = new BufferedOutputStream(fos);

                        // JPEG quality 70 on a 0 to 100 scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                        stream.flush();
                        stream.close();
                        // Frees the frame's pixels. This bitmap never goes into bitmaps; a later
                        // pass finds the new JPEG and loads it into the maps.
                        bitmap.recycle();
                    }catch (Exception e){
                    }
                }
            }
        }
    }

    /**
     * Shows the groups from the list it is given, with plain positions as group and child ids.
     */
    public class AdaptadorListaExpansibleLocal extends BaseExpandableListAdapter {
        String path = Environment.getExternalStorageDirectory().toString().concat("/bribera/Fotogramas/");
        ArrayList<ArchivoLocal> listado;
        private Context context;

        public AdaptadorListaExpansibleLocal(Context context, ArrayList<ArchivoLocal> listado) {
            this.context = context;
            this.listado = listado;
        }

        @Override
        public int getGroupCount() {
            return listado.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Never null for groups built by cargarLocales, which sets an empty list when
            // listFiles fails.
            return listado.get(groupPosition).episodios.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listado.get(groupPosition);
        }

        @Override
        public File getChild(int groupPosition, int childPosition) {
            return listado.get(groupPosition).episodios.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ArchivoLocal archivoLocal = (ArchivoLocal) getGroup(groupPosition);


            // Reuses convertView, inflating the parent layout only when the list hands none over.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.item_lista_expansible_padre, parent,false);
            }

            TextView description = convertView.findViewById(R.id.textGroup);

            description.setText(archivoLocal.titulo);

            ImageView imageDownload = convertView.findViewById(R.id.imageView2);
            // si esta expandida ponemos el icono hacia abajo. si no, hacia la derecha
            if(isExpanded) {
                imageDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            } else {
                imageDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);

                convertView = inflater.inflate(R.layout.item_anime_listview, parent,false);
            }

            // Set on every bind, because a recycled row keeps its old background.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.fondo));

            ImageView portada = convertView.findViewById(R.id.imageView1);
            TextView titulo  = convertView.findViewById(R.id.textView1);
            TextView desc    = convertView.findViewById(R.id.textView2);
            ImageView favorito= convertView.findViewById(R.id.imageView2);

            // The shared row layout's description text and second image are hidden for local
            // files.
            desc.setVisibility(View.GONE);
            favorito.setVisibility(View.GONE);

            titulo.setText(getChild(groupPosition, childPosition).getName());

            // Builds a MICRO_KIND thumbnail from the video on every bind, on the UI thread, and
            // does not use Hilo's bitmaps. A null result leaves the image empty.
            portada.setImageBitmap(ThumbnailUtils.createVideoThumbnail(getChild(groupPosition, childPosition).getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND));

            return convertView;
        }
    }
}
