// Stand-in for a library class (no registry serves it) that HomeFragment only names as a field type.
package com.a;

public class a {
}
