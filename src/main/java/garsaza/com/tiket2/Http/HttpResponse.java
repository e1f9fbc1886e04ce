/*
 * Plain holder pairing a numeric status code with a string body; both fields are public and
 * mutable.
 */
package garsaza.com.tiket2.Http;

public class HttpResponse {
   public int code;
   public String body;

}
