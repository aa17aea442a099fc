package es.selrorix.feriazaragoza.scenes.forms
