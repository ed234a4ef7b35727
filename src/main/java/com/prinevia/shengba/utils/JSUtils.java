/*
 * Builds a script tag for lazy image loading in an HTML page. On load and on every scroll it walks
 * document.images and loads each image whose top edge is above the bottom of the viewport and that
 * is not yet flagged isLoad.
 */
package com.prinevia.shengba.utils;

public class JSUtils {

    public static String getJsLazyLoad(){
        StringBuffer JS = new StringBuffer();
        JS.append(" <script type=\"text/javascript\">");

        JS.append("\nvar aImages = document.images;");
        JS.append("\nloadImg(aImages);");
        JS.append("\nwindow.onscroll = function() {");
        JS.append("\n    loadImg(aImages);");JS.append("\n};");
        JS.append("\nfunction loadImg(arr) {");
        JS.append("\n    for (var i = 0,\n    len = arr.length; i < len; i++) {");JS.append("\n");
        // The isLoad flag set on the next line makes each image load at most once, however often
        // scrolling fires.
        JS.append("        if (arr[i].getBoundingClientRect().top < document.documentElement.clientHeight && !arr[i].isLoad) {");JS.append("\n");
        JS.append("            arr[i].isLoad = true;");JS.append("\n");
        JS.append("            arr[i].style.cssText = \"transition: ''; opacity: 0;\";");
        // The real URL comes from data-src, read through dataset where the browser has it and
        // through getAttribute otherwise. aftLoadImg preloads it into a separate Image and sets
        // obj.src only once that load succeeds.
        JS.append("if(arr[i].dataset) {\n\t\t\taftLoadImg(arr[i], arr[i].dataset.src);} \n\t\t\telse {aftLoadImg(arr[i], arr[i].getAttribute(\"data-src\"));}");
        // The wrapping function captures the current i, so the timer fired 16 ms later fades in
        // the right image, going from opacity 0 to 1 over 1.5 s.
        JS.append("\n");JS.append(";(function(i) {setTimeout(function() {arr[i].style.cssText = \"transition: 1.5s; opacity: 1;\"}, 16)})(i);");
        JS.append("}}};");JS.append("\nfunction aftLoadImg(obj, url) {var oImg = new Image();oImg.onload = function() {obj.src = oImg.src;};oImg.src = url;}");JS.append("\n</script>");

        return JS.toString();
    }
}
