// Stand-in for Google's internal result-ignorability annotation (in no served error_prone_annotations release; zao carries it).
package com.google.errorprone.annotations;

public @interface ResultIgnorabilityUnspecified {
}
