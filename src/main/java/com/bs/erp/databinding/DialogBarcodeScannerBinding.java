/*
 * Binds the barcode scanner dialog's two views, a CameraX preview surface and a close button,
 * inside a LinearLayout root. Both inflate overloads end in bind, which looks up the preview
 * before the button and only builds the object when both exist. Starting the camera, analysing
 * frames and handling the close click all belong to the caller.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

/**
 * DialogBarcodeScannerBinding - View binding for dialog_barcode_scanner.xml
 * Provides type-safe access to views in the barcode scanner dialog
 */
public final class DialogBarcodeScannerBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * A CameraX PreviewView; this class only exposes it, so a camera use case must be bound to its
     * surface provider elsewhere before anything is shown.
     */
    public final PreviewView cameraPreview;
    public final MaterialButton closeScannerButton;
    
    private DialogBarcodeScannerBinding(
            @NonNull LinearLayout rootView,
            PreviewView cameraPreview,
            MaterialButton closeScannerButton) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.closeScannerButton = closeScannerButton;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DialogBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places getRoot() into the dialog itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogBarcodeScannerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached so root is the layout's own top view; when attachToParent is
        // true it is added to parent separately.
        View root = inflater.inflate(R.layout.dialog_barcode_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogBarcodeScannerBinding bind(@NonNull View rootView) {
        int id;
        
        // A missing camera_preview or close_scanner_button breaks here to the exception; the
        // preview is checked first, so it is the one reported if both are absent.
        missingId: {
            id = R.id.camera_preview;
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }
            
            id = R.id.close_scanner_button;
            MaterialButton closeScannerButton = ViewBindings.findChildViewById(rootView, id);
            if (closeScannerButton == null) {
                break missingId;
            }
            
            // The top view is cast to LinearLayout; a different root type throws
            // ClassCastException.
            return new DialogBarcodeScannerBinding(
                (LinearLayout) rootView,
                cameraPreview,
                closeScannerButton
            );
        }
        // id still holds the failed lookup, and its resource name, such as
        // com.bs.erp:id/camera_preview, goes into the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
