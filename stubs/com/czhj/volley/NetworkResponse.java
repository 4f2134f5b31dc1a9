// Stand-in for the Sigmob common library's Volley class com.czhj.volley.NetworkResponse.
package com.czhj.volley;

public class NetworkResponse {
}
