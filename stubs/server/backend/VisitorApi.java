/*
 * Part of the stand-in for the app's backend server (see GatePassServer): visitor entries with their photos, the lookups of the entry forms, the inside list and exits.
 * Uploaded photos are kept in store.images under a name of their own and served at baseUrl() + "images/<name>".
 * A visit is "inside" until its ExitDate is set; deliveries ("FoodCourier") have no exit in the app and are not listed here.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.GatePassServer.json;

public class VisitorApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetIDType", req -> new JSONArray(store.table("idTypes")).toString());
        server.route("GET", "api/GetVehicalType", req -> new JSONArray(store.table("vehicleTypes")).toString());
        server.route("GET", "api/VisitorEntry", req -> new JSONArray(store.table("visitorEntryTypes")).toString());

        // the photo of a visitor or delivery: [{code, message, ImagePath, ImageName}]
        server.route("POST", "api/UploadImage", req -> {
            String name = save(store, req.p("ImageString"), req.p("ImageName"));
            return new JSONArray().put(name == null ? json("code", "0", "message", "Image not received", "ImagePath", "", "ImageName", "")
                    : json("code", "1", "message", "Image uploaded", "ImagePath", "images/" + name, "ImageName", name)).toString();
        });

        // the photo of the visitor's ID proof: [{code, message, IDImagePath, IDImageName}]
        server.route("POST", "api/VisitorEntryIDProofImagectrl", req -> {
            String name = save(store, req.p("ImageString"), "id proof " + req.p("IDImageName"));
            return new JSONArray().put(name == null ? json("code", "0", "message", "Image not received", "IDImagePath", "", "IDImageName", "")
                    : json("code", "1", "message", "Image uploaded", "IDImagePath", "images/" + name, "IDImageName", name)).toString();
        });
    }

    /** Decodes the base64 image (line breaks allowed) into store.images; returns its new name, or null when there is none. */
    static String save(Store store, String base64, String label) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String name = ("photo " + label).trim().replaceAll("[^A-Za-z0-9]+", "_") + "_" + (store.images.size() + 1) + ".jpg";
        store.images.put(name, bytes);
        return name;
    }

    /** The link the app loads an uploaded image from, or "" when the name is not a stored image. */
    static String link(GatePassServer server, String name) {
        return server.store.images.containsKey(name) ? server.baseUrl() + "images/" + name : "";
    }
}
