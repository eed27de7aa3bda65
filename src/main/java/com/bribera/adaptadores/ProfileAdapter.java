/*
 * RecyclerView adapter that lists Perfil objects as rows with a circular picture and a name, and
 * reports taps through OnProfileClickListener. A tap on the row calls onProfileClick, and a tap on
 * the editar view calls onEditClick. Both pass the profile at the holder's current binding
 * position. Pictures load through CoilHelper when the profile has a non-empty image string, and
 * the default account icon is shown otherwise.
 */
package com.bribera.adaptadores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.clases.FontAwesome;
import com.bribera.clases.Perfil;
import com.bribera.utils.CoilHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    /**
     * Both callbacks receive the Perfil itself, not its position.
     */
    public interface OnProfileClickListener {
        void onProfileClick(Perfil perfil);
        void onEditClick(Perfil perfil);
    }

    private List<Perfil> profiles;
    private OnProfileClickListener listener;

    public ProfileAdapter(List<Perfil> profiles, OnProfileClickListener listener) {
        this.profiles = profiles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        holder.bind(profiles.get(position));
    }

    @Override
    public int getItemCount() {
        // Any exception from size(), such as a NullPointerException on a null list, yields zero
        // rows.
        try {
            return profiles.size();
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Non-static, so its click handlers can read profiles and listener from the enclosing adapter.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView imageView;
        private TextView textView;


        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.profile_image);
            textView = itemView.findViewById(R.id.profile_name);
            FontAwesome editar = itemView.findViewById(R.id.editar);

            // The holder handles row taps itself. The editar view gets its own listener and
            // consumes its clicks, so tapping it fires only onEditClick.
            itemView.setOnClickListener(this);
            editar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so the
                    // Perfil still matches the row after items move. NO_POSITION means the holder
                    // is no longer bound to a data position, and the click is then dropped.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onEditClick(profiles.get(position));
                    }
                }
            });
        }

        public void bind(Perfil perfil) {
            // With no image, the default picture is set again, so a recycled holder does not show
            // the previous profile's picture.
            if (perfil.getImagen() != null && !perfil.getImagen().isEmpty()) {
                CoilHelper.load(imageView, perfil.getImagen());
            } else {
                imageView.setImageResource(R.drawable.ic_account_circle_black_48dp);
            }
            textView.setText(perfil.getNombre());
        }

        @Override
        public void onClick(View view) {
            // Same click-time position check as the edit button, for taps on the whole row.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                listener.onProfileClick(profiles.get(pos));
            }
        }




    }
}
