/*
 * Stand-in endpoints of the theme store, answered from data/themes/catalogue.json: its
 * "Categories" are the window types, its "Products" the themes, each naming its theme folder
 * (data/themes/<Folder>, zipped into the .kvs at request time) and its images
 * (data/themes/images/, the first one is the cover).
 *   theme/list                          each category with its first three products
 *   theme/product/wlist?id&num&offset   one window type's products, num of them from offset
 *   theme/product/{id}                  one product, 404 when unknown
 *   theme/download/{id}.kvs             the product's theme folder as a zip
 *   theme/image/{name}                  a cover, preview or icon image
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ThemeRoutes implements ApiServer.Route {
    private static final int HOME_PRODUCTS = 3;

    @Override
    public void handle(ApiServer.Request request) throws IOException {
        File dir = new File(request.server.dataDir(), "themes");
        JsonObject catalogue = JsonParser.parseString(new String(
                Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String path = request.path;
        if (path.equals("theme/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : catalogue.getAsJsonArray("Categories")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                category.addProperty("WindowsTypeIcon", request.base() + "theme/image/" + category.remove("Icon").getAsString());
                JsonArray products = products(request, catalogue, category.get("WindowsTypeId").getAsInt());
                category.addProperty("Cnt", products.size());
                JsonArray first = new JsonArray();
                for (int i = 0; i < Math.min(HOME_PRODUCTS, products.size()); i++) {
                    first.add(products.get(i));
                }
                category.add("ProductList", first);
                list.add(category);
            }
            request.json(list);
        } else if (path.equals("theme/product/wlist")) {
            int num;
            int offset;
            JsonArray products;
            try {
                products = products(request, catalogue, Integer.parseInt(request.query.get("id")));
                num = Integer.parseInt(request.query.get("num"));
                offset = Integer.parseInt(request.query.get("offset"));
            } catch (NumberFormatException e) {
                request.send(400, "text/plain", "id, num and offset must be numbers");
                return;
            }
            JsonArray page = new JsonArray();
            for (int i = Math.max(offset, 0); i < products.size() && i < offset + num; i++) {
                page.add(products.get(i));
            }
            request.json(page);
        } else if (path.startsWith("theme/product/")) {
            JsonObject product = find(catalogue, path.substring("theme/product/".length()));
            if (product == null) {
                request.send(404, "text/plain", "no such theme: " + path);
            } else {
                request.json(product(request, catalogue, product));
            }
        } else if (path.startsWith("theme/download/") && path.endsWith(".kvs")) {
            JsonObject product = find(catalogue, path.substring("theme/download/".length(), path.length() - 4));
            if (product == null) {
                request.send(404, "text/plain", "no such theme: " + path);
            } else {
                request.send(200, "application/zip", zip(new File(dir, product.get("Folder").getAsString())));
            }
        } else if (path.startsWith("theme/image/")) {
            File image = new File(new File(dir, "images"), path.substring("theme/image/".length()));
            if (image.getName().isEmpty() || !image.isFile()) {
                request.send(404, "text/plain", "no such image: " + path);
            } else {
                request.send(200, "image/png", Files.readAllBytes(image.toPath()));
            }
        } else {
            request.send(404, "text/plain", "no such endpoint: " + path);
        }
    }

    /** The products of one window type, in catalogue order, as the app reads them. */
    private static JsonArray products(ApiServer.Request request, JsonObject catalogue, int windowsTypeId) throws IOException {
        JsonArray products = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("Products")) {
            if (p.getAsJsonObject().get("WindowsTypeId").getAsInt() == windowsTypeId) {
                products.add(product(request, catalogue, p.getAsJsonObject()));
            }
        }
        return products;
    }

    private static JsonObject find(JsonObject catalogue, String id) {
        for (JsonElement p : catalogue.getAsJsonArray("Products")) {
            if (p.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A catalogue product as ThemeItemInfo: the folder becomes DownLoadUrl and Size, the images
     * CoverImage and PreviewImgList, the window type its WindowsTypeName.
     */
    private static JsonObject product(ApiServer.Request request, JsonObject catalogue, JsonObject entry) throws IOException {
        JsonObject product = entry.deepCopy();
        File folder = new File(new File(request.server.dataDir(), "themes"), product.remove("Folder").getAsString());
        product.addProperty("Size", zip(folder).length);
        product.addProperty("DownLoadUrl", request.base() + "theme/download/" + product.get("Id").getAsString() + ".kvs");
        JsonArray previews = new JsonArray();
        for (JsonElement image : product.remove("Images").getAsJsonArray()) {
            previews.add(request.base() + "theme/image/" + image.getAsString());
        }
        product.add("PreviewImgList", previews);
        product.add("CoverImage", previews.get(0));
        for (JsonElement c : catalogue.getAsJsonArray("Categories")) {
            if (c.getAsJsonObject().get("WindowsTypeId").equals(product.get("WindowsTypeId"))) {
                product.add("WindowsTypeName", c.getAsJsonObject().get("WindowsTypeName"));
            }
        }
        return product;
    }

    /** The folder's files as a zip, paths relative to the folder. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no theme folder " + dir);
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
