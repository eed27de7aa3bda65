/*
 * Holds one download's data: its chapter, state string, display name, output path, speed,
 * percentage, an Intent and the download id. It has no logic, and each field has a plain getter
 * and setter.
 */
package com.bribera.descargas;

import android.content.Intent;

import com.bribera.clases.Capitulo;

public class ItemDescarga {

    Intent servicio;
    Capitulo capitulo;
    /**
     * Holds one of ControladorDescargas' ESTADO_ strings, from "0" for queued to "3" for
     * cancelled. They are compared with equals, so the exact text matters.
     */
    String  estado;
    String  nombre;
    String  rutaSalida;
    double  velocidad;
    int     porcentaje;

    /**
     * Boxed, so it stays null until DownloadManager.enqueue assigns an id. The completion receiver
     * compares it with the broadcast's id by Long.equals.
     */
    Long reference;

    public Intent getServicio() {
        return servicio;
    }

    public void setServicio(Intent servicio) {
        this.servicio = servicio;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(int porcentaje) {
        this.porcentaje = porcentaje;
    }

    public Capitulo getCapitulo() {
        return capitulo;
    }

    public void setCapitulo(Capitulo capitulo) {
        this.capitulo = capitulo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRutaSalida() {
        return rutaSalida;
    }

    public void setRutaSalida(String rutaSalida) {
        this.rutaSalida = rutaSalida;
    }

    public double getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(double velocidad) {
        this.velocidad = velocidad;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }
}
