// Stand-in for Koin 1.0's EmptyLogger (Koin 1.x is not served on Maven Central): the logger that logs nothing.
package org.koin.log

class EmptyLogger
