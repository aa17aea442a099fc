package es.selrorix.feriazaragoza.modelextranet.entities

/**
 * Resumen en formato markdown
 */
data class Resume(var resumeMarkdown: String)
