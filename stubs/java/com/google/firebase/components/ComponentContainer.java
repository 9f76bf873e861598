// Stand-in for Firebase's com.google.firebase.components.ComponentContainer (not served): what a
// factory is given to build its component from.
package com.google.firebase.components;

public interface ComponentContainer {
}
