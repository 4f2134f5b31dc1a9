// Stand-in for the Sigmob common library's Volley class com.czhj.volley.VolleyError.
package com.czhj.volley;

public class VolleyError extends Exception {
}
